/*
 * Manages favorites through a cloud service and a locally cached response. Adding or deleting a
 * favorite calls the cloud and, on each emitted item, starts a forced refresh that refetches
 * favorites and overwrites the cache. Reads serve the cache unless it is null or a refresh is
 * forced.
 */
package com.jalderex.core.data.repository.favorite

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.favorite.UserInterestCloudRepository
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.favorite.response.FavoriteResponse
import com.jalderex.core.domain.repository.favorite.UserInterestRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.Unit
import retrofit2.Response

internal class UserInterestRepositoryImpl constructor(private val cloud: UserInterestCloudRepository,
                                                      private val local: LocalStoreRepository<FavoriteResponse>,
                                                      private val client: Client) : UserInterestRepository {

  override fun deleteFavorite(listingId: String): Observable<Response<Unit>> {
    return cloud.deleteFavorite(
        listingId, client.portal.source
    ).doOnNext { updateFavoriteCache() }
  }

  override fun favorite(listingId: String): Observable<Unit> {
    return cloud.favorite(
        mapOf(
            "listing" to mapOf(
                "id" to listingId,
                "category" to "PROPERTY"
            ),
            "source" to client.portal.source
        )
    ).doOnNext { updateFavoriteCache() }
  }

  override fun getFavorites(forceUpdate: Boolean): Observable<FavoriteResponse> {
    val cache = local.response
    // A null cache or a forceUpdate of true goes to the cloud; the cache is written only when the
    // cloud emits.
    return if (cache != null && !forceUpdate) {
      Observable.just(cache)
    } else {
      cloud.getFavoritesInterest(
          client.portal.source
      ).doOnNext {
        local.response = it
      }
    }
  }

  /**
   * Runs detached on the io scheduler with empty callbacks, so callers don't wait for it and
   * refresh errors are dropped.
   */
  private fun updateFavoriteCache() {
    getFavorites(true).subscribeOn(Schedulers.io()).subscribe({

    }, {

    })
  }

}
