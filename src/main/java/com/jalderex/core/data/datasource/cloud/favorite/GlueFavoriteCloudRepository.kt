package com.jalderex.core.data.datasource.cloud.favorite

import com.jalderex.core.data.datasource.cloud.entity.FavoriteListingResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface GlueFavoriteCloudRepository {

    /**
     * The favourite listings of the user the Authorization token belongs to, each as a full
     * listing.
     */
    @GET("/v2/favorites")
    fun getFavorites(
        @Query("source") source: String,
        @Header("x-domain") xDomain: String
    ): Single<FavoriteListingResponse>
}
