/*
 * Domain form of one recommendation list, where recommender is never null.
 */
package com.project.vivareal.recommendations.domain.entity

import com.project.vivareal.pojos.Property

data class DiscoverRecommendation (
    val recommender: String,
    val description: String?,
    val version: String?,
    val properties: List<Property>
)
