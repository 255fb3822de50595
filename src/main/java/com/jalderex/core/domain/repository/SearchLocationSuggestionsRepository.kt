/*
 * A suspend lookup of search suggestions for the given filters, returned as a single
 * SearchLocationSuggestion.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.filters.SearchLocationSuggestion

interface SearchLocationSuggestionsRepository {
    suspend fun getSuggestionByFilters(filterParams: FilterParams): SearchLocationSuggestion
}
