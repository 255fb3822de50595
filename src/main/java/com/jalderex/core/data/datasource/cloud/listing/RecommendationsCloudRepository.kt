package com.jalderex.core.data.datasource.cloud.listing

import com.jalderex.core.domain.entity.recommendations.response.DiscoverResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

interface RecommendationsCloudRepository {

    /**
     * The query holds the RecommendationOptions keys: user, listing, location ("lat,lon"),
     * portal, quantity, slots and source.
     */
    @GET("/v2/recommendations")
    fun recommenderRealtime(
        @QueryMap params: Map<String, String>,
        @Header("x-domain") xDomain: String
    ): Single<DiscoverResponse>
}
