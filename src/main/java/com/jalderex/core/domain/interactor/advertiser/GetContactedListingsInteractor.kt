/*
 * Returns the repository's contacted listings unchanged. The result type allows null as well as an
 * empty list.
 */
package com.jalderex.core.domain.interactor.advertiser

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository
import com.jalderex.core.domain.entity.ContactedListing

class GetContactedListingsInteractor(
    private val repository: ContactedListingRepository
) {
    fun execute(): List<ContactedListing>? {
        return repository.getContactedListings()
    }
}
