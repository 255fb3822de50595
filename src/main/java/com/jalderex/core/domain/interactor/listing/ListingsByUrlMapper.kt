/*
 * Builds a PaginatedSearch from a listings response and the glossary, and serves as the zip
 * function for URL-based listing searches.
 */
package com.jalderex.core.domain.interactor.listing

import com.jalderex.core.data.datasource.cloud.entity.ListingsResponse
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.PaginatedSearch
import com.jalderex.core.domain.ext.toListings
import com.jalderex.core.domain.interactor.listing.ext.CampaignsExtensionsKt.toCampaignMap
import io.reactivex.functions.BiFunction

object ListingsByUrlMapper : BiFunction<ListingsResponse, Glossary, PaginatedSearch> {
    override fun apply(listingsResponse: ListingsResponse, glossary: Glossary): PaginatedSearch {
        // When the response has no seasonal campaigns, campaigns stays null and toListings
        // receives null.
        val campaigns = listingsResponse.seasonalCampaigns?.let { toCampaignMap(it) }
        val listings = listingsResponse.search.result.listings.toListings(glossary, campaigns)

        // The page and fullUriFragments pass through from the response unchanged.
        return PaginatedSearch(listings, listingsResponse.page, listingsResponse.fullUriFragments)
    }
}
