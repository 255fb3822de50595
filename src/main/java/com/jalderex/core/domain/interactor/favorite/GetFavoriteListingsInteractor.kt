/*
 * Builds the list of favorite listings by waiting for both the favorites response and the
 * glossary, then converting each response item into a Listing with that glossary. Listings whose
 * converted status equals the unparsed status are dropped, so the result can be shorter than the
 * response, or empty.
 */
package com.jalderex.core.domain.interactor.favorite

import com.jalderex.core.data.datasource.cloud.entity.FavoriteListingResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingStatus
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.Listing
import com.jalderex.core.domain.ext.toListing
import com.jalderex.core.domain.repository.favorite.GlueFavoriteRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class GetFavoriteListingsInteractor(
    private val favoriteRepository: GlueFavoriteRepository,
    private val glossaryRepository: GlossaryRepository
) {

    fun execute(): Single<List<Listing>> {
        val favoriteListings = favoriteRepository.getFavoriteListing()
        val glossary = glossaryRepository.getGlossary()
        // zipWith emits only after both Singles succeed; if either one fails, the whole result
        // fails and no listings are emitted.
        return favoriteListings.zipWith(glossary, BiFunction { favoriteListingsResponse: FavoriteListingResponse, glossary: Glossary ->
            favoriteListingsResponse.items.map {
                it.listing.toListing(glossary)
            }.filter { listing ->
                listing.status != ListingStatus.UNPARSED.status
            }
        })
    }
}
