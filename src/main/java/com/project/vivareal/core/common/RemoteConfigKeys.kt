/*
 * Holds the string keys under which remote configuration values are looked up, and internal keeps
 * them visible only inside this module. Each value must match the key defined on the config side
 * exactly, because a mismatch reads a missing value instead of failing.
 */
package com.project.vivareal.core.common

object RemoteConfigKeys {
    internal const val featureMatchTab = "feature_match_tab"
    internal const val userShowInAppReview = "user_show_inapp_review"
    internal const val favoriteLoginDialog = "favorite_login_dialog_enabled"
    internal const val financialInterestRate = "financing_interest_rate"
    internal const val mortgageDownPaymentPercent = "mortgage_downPayment_percent"
    internal const val ldpWhatsappLeadVisible = "ldp_whatsapp_lead_visible"
    internal const val chatAndroid = "chat_android"
    internal const val schedulerAndroid = "scheduler_android"
    internal const val leadUserConsentActive = "lead_userConsent_active"
    internal const val userUserConsentDaysToExpire = "user_userConsent_daysToExpire"
    internal const val onboardingEnabled = "onboarding_enabled"
}
