/*
 * Builds the request parameters for a realtime recommendation call, fetches through the cloud data
 * source, and maps each response into a domain recommendation, all inside a Single that does no
 * work until subscribed.
 */
package com.project.vivareal.recommendations.data.repository

import com.project.vivareal.recommendations.data.datasource.DiscoverCloudDataSource
import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation
import com.project.vivareal.recommendations.domain.entity.toDiscoverRecommendation
import com.project.vivareal.recommendations.domain.repository.DiscoverRepository
import io.reactivex.Single

class DiscoverRepositoryImpl(private val dataSource: DiscoverCloudDataSource) : DiscoverRepository {

    /**
     * Holds the map from the latest call; reading it before any call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: Map<String, String>

    override fun getDiscoverLists(
        latLgn: List<Double>,
        userIdentifier: String
    ): Single<List<DiscoverRecommendation>> {

        val requestParams = mapOf(
            "user" to userIdentifier,
            "quantity" to MAX_QUANTITY,
            "location" to latLgn.joinToString(separator = ","),
            "slots" to MAX_QUANTITY,
            "source" to DEFAULT_SOURCE
        )
        params = requestParams

        // Defer delays the data source call until subscription, so it runs on the subscriber's
        // scheduler rather than on the caller's thread.
        return Single.defer {
            Single.just(
                dataSource.recommenderRealtime(requestParams)
                    .asSequence()
                    .map { it.toDiscoverRecommendation() }
                    .toList()
            )
        }
    }

    companion object {
        const val MAX_QUANTITY: String = "10"
        const val DEFAULT_SOURCE: String = "DISCOVER"
    }
}
