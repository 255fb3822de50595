/*
 * Fetches one page of listings together with the glossary and merges the standard, development and
 * super-premium listing groups into a single PaginatedSearch. Each group is converted with the
 * same glossary and seasonal campaign map. Filter parameters are saved first only when the caller
 * asks for it.
 */
package com.jalderex.core.domain.interactor.listing

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.listing.PaginatedSearch
import com.jalderex.core.domain.ext.toListings
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.ext.CampaignsExtensionsKt.toCampaignMap
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single

class GetListingsInteractor(
    private val listingRepository: ListingRepository,
    private val glossaryRepository: GlossaryRepository,
    private val saveFilterParamsInteractor: SaveFilterParamsInteractor
) {
    fun execute(
        filterParams: FilterParams,
        saveFilterParams: Boolean = false
    ): Single<PaginatedSearch> {

        // The save call runs as soon as execute is called, not when the returned Single is
        // subscribed, so it happens even if nobody subscribes.
        if (saveFilterParams) {
            saveFilterParamsInteractor.execute(filterParams)
        }

        // zipWith emits only after both the listings and the glossary succeed. If either one
        // fails, the whole result fails.
        return listingRepository
            .getListings(filterParams)
            .zipWith(glossaryRepository.getGlossary(false)) { listingsResponse, glossary ->

                val campaignMap = listingsResponse
                    .seasonalCampaigns
                    ?.let { toCampaignMap(it) }

                // Only the standard results are read without null checks. Development and
                // super-premium blocks may be missing, and the campaign map is null when
                // seasonalCampaigns is absent.
                val standardListings = listingsResponse.search.result.listings
                val developmentListings = listingsResponse.developments
                    ?.search
                    ?.result
                    ?.listings

                val superPremiumListings = listingsResponse.superPremium
                    ?.search
                    ?.result
                    ?.listings

                // A missing block becomes an empty list through orEmpty, so flatten never sees a
                // null.
                val propertyListings = developmentListings
                    ?.toListings(glossary, campaignMap)
                    .orEmpty()

                val superPremiumList = superPremiumListings
                    ?.toListings(glossary, campaignMap)
                    .orEmpty()

                // The order is standard, then development, then super-premium. For example, 3
                // standard, 2 development and no super-premium listings give 5 listings.
                val listings = listOf(
                    standardListings.toListings(
                        glossary,
                        campaignsMap = campaignMap
                    ),
                    propertyListings,
                    superPremiumList,
                ).flatten()

                // The page and URI fragments come only from the top-level response.
                PaginatedSearch(
                    listings = listings,
                    page = listingsResponse.page,
                    uriFragments = listingsResponse.fullUriFragments
                )
            }
    }
}
