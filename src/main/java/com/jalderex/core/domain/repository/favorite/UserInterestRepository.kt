/*
 * Declares favorite operations keyed by listing id. deleteFavorite exposes the Retrofit Response
 * so callers can check the HTTP status, and getFavorites takes forceUpdate.
 */
package com.jalderex.core.domain.repository.favorite

import com.jalderex.core.domain.entity.favorite.response.FavoriteResponse
import io.reactivex.Observable
import retrofit2.Response

interface UserInterestRepository {
    fun favorite(listingId: String): Observable<Unit>
    fun deleteFavorite(listingId: String): Observable<Response<Unit>>
    fun getFavorites(forceUpdate: Boolean): Observable<FavoriteResponse>
}
