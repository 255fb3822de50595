/*
 * Fetches realtime recommendations by passing the options' parameters and the client portal's
 * xDomain to the cloud source.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.listing.RecommendationsCloudRepository
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.entity.recommendations.response.DiscoverResponse
import com.jalderex.core.domain.repository.RecommendationRepository
import io.reactivex.Single

internal class RecommendationRepositoryImpl(
    private val dataSource: RecommendationsCloudRepository,
    private val client: Client
) : RecommendationRepository {
    override fun getRecommendations(
        options: RecommendationOptions
    ): Single<DiscoverResponse> {
        // The source's Single is returned unchanged, so its values and errors reach the caller as
        // they are.
        return dataSource.recommenderRealtime(
            options.parameters,
            client.portal.xDomain
        )
    }
}
