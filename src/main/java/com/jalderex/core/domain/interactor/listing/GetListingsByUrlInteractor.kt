/*
 * Loads a page of listings for a URL path and joins it with the glossary through
 * ListingsByUrlMapper into a PaginatedSearch. It emits only when both Singles succeed and errors
 * if either one errors.
 */
package com.jalderex.core.domain.interactor.listing

import com.jalderex.core.domain.entity.listing.PaginatedSearch
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single

class GetListingsByUrlInteractor(
    private val listingRepository: ListingRepository,
    private val glossaryRepository: GlossaryRepository
) {
    fun execute(path: String): Single<PaginatedSearch> {
        return listingRepository.getListingsByUrl(path)
            .zipWith(glossaryRepository.getGlossary(forceUpdate = false), ListingsByUrlMapper)
    }
}
