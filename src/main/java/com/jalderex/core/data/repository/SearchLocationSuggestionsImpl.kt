/*
 * Fetches search location suggestions in one suspend call. The filter params become a query map
 * with a portal entry taken from the client portal's source in upper case. The response is then
 * converted with toSearchLocationSuggestion.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.SearchLocationSuggestionsCloudRepository
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.filters.SearchLocationSuggestion
import com.jalderex.core.domain.ext.toSearchLocationSuggestion
import com.jalderex.core.domain.repository.SearchLocationSuggestionsRepository

internal class SearchLocationSuggestionsImpl(
    private val dataSource: SearchLocationSuggestionsCloudRepository,
    val client: Client
) : SearchLocationSuggestionsRepository {

    override suspend fun getSuggestionByFilters(filterParams: FilterParams): SearchLocationSuggestion {
        val query = filterParams.toQueryMap().toMutableMap()
        // This assignment overrides any portal key the params already produced.
        query["portal"] = client.portal.source.toUpperCase()
        return dataSource.getSearchLocationSuggestionsSync(
            query = query
        ).toSearchLocationSuggestion()
    }
}
