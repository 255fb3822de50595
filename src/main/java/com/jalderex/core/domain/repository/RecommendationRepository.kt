/*
 * Fetches recommendations for the given options and hands back the raw DiscoverResponse from the
 * recommender API.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.entity.recommendations.response.DiscoverResponse
import io.reactivex.Single

interface RecommendationRepository {
    fun getRecommendations(options: RecommendationOptions): Single<DiscoverResponse>
}
