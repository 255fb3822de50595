/*
 * Account record whose id, name, showAddress and config are required and whose other fields may be
 * null.
 */
package com.jalderex.core.domain.entity.listing

/**
 * A key missing from config yields null, not false.
 */
data class Account(
    val createdDate: String?,
    val emails: Emails?,
    val id: String,
    val name: String,
    val phones: Phones?,
    val showAddress: Boolean,
    val logoUrl: String?,
    val licenseNumber: String?,
    val websiteUrl: String?,
    val legacyVivarealId: Int?,
    val legacyZapId: Int?,
    val config: Map<String, Boolean>
)
