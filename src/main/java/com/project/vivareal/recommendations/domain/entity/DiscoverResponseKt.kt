/*
 * Maps responses to domain recommendations, turning a null recommender into an empty string.
 */
package com.project.vivareal.recommendations.domain.entity

import com.project.vivareal.core.net.responses.RecommendationResponse
import com.project.vivareal.pojos.Property

fun DiscoverResponse.toDiscoverRecommendation() =
    DiscoverRecommendation(
        recommender = this.recommender ?: "",
        description = this.description,
        version = this.version,
        properties = this.recommendations.toProperties()
    )

/**
 * Copies each entry's listing in order; a null or empty list yields an empty list.
 */
private fun List<RecommendationResponse.Recommendation>?.toProperties(): List<Property> {
    val properties = mutableListOf<Property>()
    this?.forEach {
        properties.add(it.listing)
    }
    return properties
}
