package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.Address

/**
 * Filters read from a page path.
 */
data class UriFragments(
    val addresses: List<Address>?,
    val unitTypes: List<String>?,
    val listingType: List<String>,
    val business: String?,
    val bathrooms: Int,
    val bedrooms: Int,
    val parkingSpaces: Int
)
