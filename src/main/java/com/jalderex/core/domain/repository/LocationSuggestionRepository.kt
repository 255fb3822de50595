/*
 * Location suggestions, both fetched from the server for given filters and kept as a local history
 * of chosen items. The fetch comes in two forms, an Rx Single and a suspend call, and both return
 * the same grouped result.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionGroup
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import io.reactivex.Single

interface LocationSuggestionRepository {
    fun clearLocalHistory()
    fun getLocalHistory(): List<LocationSuggestionItem>
    fun getSuggestionByFilters(params: FilterParams): Single<List<LocationSuggestionGroup>>
    suspend fun getSuggestionByFiltersAsync(params: FilterParams): List<LocationSuggestionGroup>
    fun save(locationSuggestionItem: LocationSuggestionItem)
}
