package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.Address

/**
 * One category (city, neighborhood, street or pois) of a location suggestion response. Address
 * categories fill result.locations, the pois category fills result.pois.
 */
data class LocationSuggestionCategoryResponse(
    val maxScore: Double,
    val result: LocationSuggestionResult
) {
    data class LocationSuggestionResult(
        val locations: List<LocationSuggestionAddress>,
        val pois: List<LocationSuggestionAddress>?
    )

    data class LocationSuggestionAddress(
        val address: Address
    )
}
