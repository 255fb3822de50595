package com.jalderex.core.data.datasource.cloud.entity

/**
 * actualName is the facet's name in the listings "facets" query.
 */
enum class Facet(val actualName: String) {
    AMENITIES("amenities")
}
