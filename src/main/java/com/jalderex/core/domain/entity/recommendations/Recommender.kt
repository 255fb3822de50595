package com.jalderex.core.domain.entity.recommendations

import com.jalderex.core.domain.entity.listing.Listing

/**
 * Recommender with its recommended [Listing] properties
 */
public data class Recommender(
    val type: String?,
    val description: String?,
    val version: String?,
    val properties: MutableList<Listing>
)
