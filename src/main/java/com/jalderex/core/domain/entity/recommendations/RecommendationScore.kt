/*
 * Immutable value pairing an id and a Double score with its ListingResponse.
 */
package com.jalderex.core.domain.entity.recommendations

import com.jalderex.core.data.datasource.cloud.entity.ListingResponse

data class RecommendationScore(
    val id: String,
    val score: Double,
    val listing: ListingResponse
)
