package com.project.vivareal.recommendations.data.datasource

import com.project.vivareal.recommendations.domain.entity.DiscoverResponse
import retrofit.http.GET
import retrofit.http.QueryMap

/**
 * The recommendations service of the glue API, one list per recommender.
 */
interface DiscoverCloudDataSource {
    @GET("/v2/recommendations")
    fun recommenderRealtime(@QueryMap params: Map<String, String>): List<DiscoverResponse>
}
