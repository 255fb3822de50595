/*
 * Stores a contacted listing through the repository as a synchronous call that returns nothing.
 */
package com.jalderex.core.domain.interactor.advertiser

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository
import com.jalderex.core.domain.entity.ContactedListing

class SaveContactedListingInteractor(
    private val repository: ContactedListingRepository
) {
    fun execute(listing: ContactedListing) {
        repository.saveContactedListing(listing)
    }
}
