/*
 * Fetches the favorite listing response from the cloud, passing the client portal's source and
 * xDomain values; it keeps no cache and returns the cloud Single unchanged.
 */
package com.jalderex.core.data.repository.favorite

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.entity.FavoriteListingResponse
import com.jalderex.core.data.datasource.cloud.favorite.GlueFavoriteCloudRepository
import com.jalderex.core.domain.repository.favorite.GlueFavoriteRepository
import io.reactivex.Single

internal class GlueFavoriteRepositoryImpl(
  private val cloud: GlueFavoriteCloudRepository,
  private val client: Client
) : GlueFavoriteRepository {

  override fun getFavoriteListing(): Single<FavoriteListingResponse> = cloud.getFavorites(client.portal.source, client.portal.xDomain)

}
