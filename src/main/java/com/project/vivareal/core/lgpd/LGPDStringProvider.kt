package com.project.vivareal.core.lgpd

/**
 * The texts of the privacy terms consent (LGPD).
 */
interface LGPDStringProvider {
    /**
     * The consent sentence, with %1$s for the terms of use and %2$s for the privacy policy.
     */
    fun consentText(): String

    fun termsOfUse(): String

    fun privacyPolicy(): String
}
