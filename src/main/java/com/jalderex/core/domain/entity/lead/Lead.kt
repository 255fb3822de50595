/*
 * Value object for a listing contact request, carrying the listing id, origin, contact details and
 * a required privacy-terms consent.
 */
package com.jalderex.core.domain.entity.lead

/**
 * Unset contact fields stay null, and originType is "ANDROID" unless passed.
 */
data class Lead(
    val listingId: Long,
    val origin: String,
    val originType: String? = "ANDROID",
    val transactionType: String,
    val moreInfoOptIn: Boolean? = null,
    val leadType: String,
    val name: String? = null,
    val email: String? = null,
    val message: String? = null,
    val phone: Phone? = null,
    val privacyTermsOptIn: PrivacyTermsOptIn
)
