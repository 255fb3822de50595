/*
 * Passes removal of expired contacted listings to the repository, with the expiration window in
 * days and the caller-supplied timestamp unchanged.
 */
package com.jalderex.core.domain.interactor.advertiser

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository

class RemoveExpiredContactedListingsInteractor(
    private val repository: ContactedListingRepository
) {
    fun execute(expirationDays: Long, actualTimeStamp: Long) {
        return repository.removeExpiredContactedListings(expirationDays, actualTimeStamp)
    }
}
