/*
 * Keeps the listings the user has contacted, looked up by listing id, and clears out those that
 * have expired.
 */
package com.jalderex.core.data.datasource.local.advertiser

import com.jalderex.core.domain.entity.ContactedListing

interface ContactedListingRepository {
    fun deleteContactedListing(listingId: String)
    /**
     * The result is nullable because an id may have no stored entry.
     */
    fun getContactedListingById(listingId: String): ContactedListing?
    fun getContactedListings(): List<ContactedListing>?
    fun removeExpiredContactedListings(expirationDays: Long, actualTimeStamp: Long)
    fun saveContactedListing(listing: ContactedListing)
}
