/*
 * Adds, removes and lists the signed-in user's favourite listings; source travels in the body for
 * favorite and in the query for the other two calls.
 */
package com.jalderex.core.data.datasource.cloud.favorite

import com.jalderex.core.domain.entity.favorite.response.FavoriteResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's favourites (Authorization token).
 */
interface UserInterestCloudRepository {

    /**
     * Body {"listing": {"id", "category": "PROPERTY"}, "source"}.
     */
    @POST("v1/favorites")
    fun favorite(
        @Body body: @JvmSuppressWildcards Map<String, Any>
    ): Observable<Unit>

    /**
     * Because the answer is wrapped in Response, a non-2xx status arrives as a value to inspect,
     * not as an error on the Observable.
     */
    @DELETE("v1/favorites/{listingId}")
    fun deleteFavorite(
        @Path("listingId") listingId: String,
        @Query("source") source: String
    ): Observable<Response<Unit>>

    /**
     * Gives the favourites as a FavoriteResponse, unlike GlueFavoriteCloudRepository.getFavorites,
     * which returns full listings.
     */
    @GET("v1/favorites")
    fun getFavoritesInterest(
        @Query("source") source: String
    ): Observable<FavoriteResponse>
}
