/*
 * Fetches the favorite listings as one FavoriteListingResponse, which the RxJava Single delivers
 * once or fails with an error.
 */
package com.jalderex.core.domain.repository.favorite

import com.jalderex.core.data.datasource.cloud.entity.FavoriteListingResponse
import io.reactivex.Single

interface GlueFavoriteRepository {
    fun getFavoriteListing(): Single<FavoriteListingResponse>
}
