/*
 * Advertiser contact channels: an optional chat value, plus lists of e-mails and phones.
 */
package com.jalderex.core.domain.entity.listing

data class Contact(
    val chat: String?,
    val emails: List<String>,
    val phones: List<String>
)
