/*
 * Loads one listing by id together with the glossary, requested with forceUpdate false, and joins
 * the two through ListingByIdMapper. zipWith emits once both Singles succeed and fails if either
 * one fails.
 */
package com.jalderex.core.domain.interactor.listing

import com.jalderex.core.domain.entity.listing.Listing
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single

class GetListingByIdInteractor(
    private val listingRepository: ListingRepository,
    private val glossaryRepository: GlossaryRepository
) {
    fun execute(listingId: String): Single<Listing> {
        return listingRepository
            .getListingById(listingId)
            .zipWith(
                glossaryRepository.getGlossary(forceUpdate = false),
                ListingByIdMapper
            )
    }
}
