package com.jalderex.core.domain.entity.recommendations.response

import com.jalderex.core.domain.entity.recommendations.RecommendationScore

/**
 * Recommender as the server sends it, each listing wrapped in its score.
 */
data class RecommenderResponse(
    val type: String?,
    val description: String?,
    val version: String?,
    val properties: List<RecommendationScore>
)
