/*
 * Reads each text from the string resources through the stored context on every call. The consent
 * text keeps its placeholders for the caller to fill.
 */
package com.project.vivareal.core.lgpd

import android.content.Context
import com.project.vivareal.core.R

class LGPDStringProviderImpl(private val context: Context) : LGPDStringProvider {
    override fun consentText(): String = context.getString(R.string.lgpd_consent_text)

    override fun termsOfUse(): String = context.getString(R.string.lgpd_terms_of_use)

    override fun privacyPolicy(): String = context.getString(R.string.lgpd_privacy_policy)
}
