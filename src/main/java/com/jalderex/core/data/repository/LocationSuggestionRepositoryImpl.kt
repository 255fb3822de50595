/*
 * Serves location suggestions from a remote source and keeps a local history of chosen items. Both
 * fetch methods turn the filter params into a query map, add a portal entry, and map the response
 * to groups with toGroups; one returns an Rx Single, the other suspends. History lives in the
 * local store: save appends, getLocalHistory gives an empty list when nothing is stored, and
 * clearLocalHistory empties it.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.LocationSuggestionCloudRepository
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionGroup
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.ext.toGroups
import com.jalderex.core.domain.repository.LocationSuggestionRepository
import io.reactivex.Single

internal class LocationSuggestionRepositoryImpl(
    private val dataSource: LocationSuggestionCloudRepository,
    private val localStore: LocalStoreRepository<List<LocationSuggestionItem>>,
    val client: Client
) : LocationSuggestionRepository {

    override fun clearLocalHistory() {
        localStore.clearCache()
    }

    override fun getLocalHistory(): List<LocationSuggestionItem> {
        return localStore.response.orEmpty()
    }

    override fun getSuggestionByFilters(params: FilterParams): Single<List<LocationSuggestionGroup>> {
        // A mutable copy is needed to add the portal key, and assigning it overwrites any portal
        // entry the params already produced.
        val query = params.toQueryMap().toMutableMap()
        query["portal"] = client.portal.source.toUpperCase()
        return dataSource.getLocationSuggestion(
            query = query
        ).map {
            it.toGroups()
        }
    }
    override suspend fun getSuggestionByFiltersAsync(params: FilterParams): List<LocationSuggestionGroup> {
        val query = params.toQueryMap().toMutableMap()
        query["portal"] = client.portal.source.toUpperCase()
        return dataSource.getLocationSuggestionAsync(
            query = query
        ).toGroups()
    }

    override fun save(locationSuggestionItem: LocationSuggestionItem) {
        // Appends to the end, so history stays in save order; duplicates are kept, and a null
        // store starts a one-item list.
        localStore.response = (
            localStore.response?.plus(locationSuggestionItem) ?: listOf(
                locationSuggestionItem
            )
        )
    }
}
