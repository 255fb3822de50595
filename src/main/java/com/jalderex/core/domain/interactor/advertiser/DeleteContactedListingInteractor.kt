/*
 * Removes a saved contacted listing by its id, passing the call straight to the contacted-listing
 * repository.
 */
package com.jalderex.core.domain.interactor.advertiser

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository

class DeleteContactedListingInteractor(
    private val repository: ContactedListingRepository
) {
    fun execute(listingId: String) {
        return repository.deleteContactedListing(listingId)
    }
}
