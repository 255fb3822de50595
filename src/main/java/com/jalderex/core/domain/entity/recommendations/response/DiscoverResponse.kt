/*
 * The recommendations answer, holding one entry for each recommender the server returned.
 */
package com.jalderex.core.domain.entity.recommendations.response

data class DiscoverResponse(
    val recommenders: List<RecommenderResponse>
)
