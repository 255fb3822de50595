package com.project.vivareal.core.lgpd

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.project.vivareal.core.common.Util

/**
 * The consent sentence with the terms of use and the privacy policy as links to their pages. The
 * view showing it needs LinkMovementMethod for the links to answer taps.
 */
class PrivacyTermsTextFactory(private val provider: LGPDStringProvider) {

    fun createText(): CharSequence {
        val terms = provider.termsOfUse()
        val privacy = provider.privacyPolicy()
        val text = SpannableString(String.format(provider.consentText(), terms, privacy))
        text.link(terms) { Util.showTermsOfUseTab(it.context) }
        text.link(privacy) { Util.showPrivacPolicyTab(it.context) }
        return text
    }

    private fun SpannableString.link(part: String, onClick: (View) -> Unit) {
        val start = indexOf(part)
        if (start >= 0) {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(widget)
            }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
