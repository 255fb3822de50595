/*
 * Nests an AmenitiesResponse under facets, so the amenities object sits two levels deep.
 */
package com.jalderex.core.data.datasource.cloud.entity

data class FacetsResponse(
    val facets: AmenitiesResponse
)
