/*
 * Raw shape of one recommender's list; the recommendation entries each supply a listing Property.
 */
package com.project.vivareal.recommendations.domain.entity

import com.project.vivareal.core.net.responses.RecommendationResponse

data class DiscoverResponse(

    val recommender: String?,

    val description: String,

    val version: String?,

    val recommendations: List<RecommendationResponse.Recommendation>
)
