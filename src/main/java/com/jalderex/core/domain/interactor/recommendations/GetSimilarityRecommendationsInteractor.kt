/*
 * Passes the options unchanged to GetRecommendationsInteractor, so similarity results come from
 * the same recommender call; the options must already name the listing.
 */
package com.jalderex.core.domain.interactor.recommendations

import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.entity.recommendations.Recommender
import io.reactivex.Single

/**
 * Recommendations of listings like the one in the options (withListing).
 */
class GetSimilarityRecommendationsInteractor(
    private val getRecommendationsInteractor: GetRecommendationsInteractor
) {
    fun execute(options: RecommendationOptions): Single<List<Recommender>> =
        getRecommendationsInteractor.execute(options)
}
