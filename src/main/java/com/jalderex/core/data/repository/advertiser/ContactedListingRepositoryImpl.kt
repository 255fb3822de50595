/*
 * Keeps a list of contacted listings in a local store; each change reads the store's whole
 * response list and writes a new one back. Saving drops any entry with the same listing id, sorts
 * by contact time newest first and keeps at most fifty.
 */
package com.jalderex.core.data.repository.advertiser

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository
import com.jalderex.core.domain.entity.ContactedListing
import com.jalderex.core.domain.ext.ListExtensionsKt.append
import java.util.concurrent.TimeUnit.DAYS

internal class ContactedListingRepositoryImpl constructor(
    private val local: LocalStoreRepository<List<ContactedListing>>) : ContactedListingRepository {


    private val maxSize = 50

    override fun deleteContactedListing(listingId: String) {
        local.apply {
            // A null list stays null.
            response = response?.filter { it.listingId != listingId }
        }
    }

    override fun getContactedListingById(listingId: String): ContactedListing? {
        return local.response?.find { it.listingId == listingId }
    }

    override fun getContactedListings(): List<ContactedListing>? {
        return local.response
    }

    override fun removeExpiredContactedListings(expirationDays: Long, actualTimeStamp: Long) {
        val oldestTimestampInMillis = actualTimeStamp - DAYS.toMillis(expirationDays)
        // Example: a 30-day window with actualTimeStamp below 30 days in millis gives a cutoff at
        // or below zero, so nothing is pruned.
        if (oldestTimestampInMillis > 0) {
            local.apply {
                response = response?.filter { it.contactTimeStamp >= oldestTimestampInMillis }
            }
        }
    }

    override fun saveContactedListing(listing: ContactedListing) {
        local.apply {
            response = append(response?.filter { it.listingId != listing.listingId }, listing).sortedByDescending { it.contactTimeStamp }.take(maxSize)
        }
    }
}
