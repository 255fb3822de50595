/*
 * Bundles cloud-layer category responses for city, neighborhood and street, all required; pois may
 * be null when absent.
 */
package com.jalderex.core.domain.entity.suggestion

import com.jalderex.core.data.datasource.cloud.entity.LocationSuggestionCategoryResponse

data class LocationSuggestionResponse(
    val city: LocationSuggestionCategoryResponse,
    val neighborhood: LocationSuggestionCategoryResponse,
    val street: LocationSuggestionCategoryResponse,
    val pois: LocationSuggestionCategoryResponse?
)
