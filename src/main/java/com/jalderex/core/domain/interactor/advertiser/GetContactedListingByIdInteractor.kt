/*
 * Looks up one contacted listing by id through the repository and returns it unchanged, so callers
 * must handle a null result.
 */
package com.jalderex.core.domain.interactor.advertiser

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository
import com.jalderex.core.domain.entity.ContactedListing

class GetContactedListingByIdInteractor(
    private val repository: ContactedListingRepository
) {
    fun execute(listingId: String): ContactedListing? {
        return repository.getContactedListingById(listingId)
    }
}
