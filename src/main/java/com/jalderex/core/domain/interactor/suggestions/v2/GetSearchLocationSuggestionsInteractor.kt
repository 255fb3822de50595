/*
 * Looks up location suggestions for the given params and wraps the single result in a Flow.
 */
package com.jalderex.core.domain.interactor.suggestions.v2

import com.jalderex.core.domain.entity.filters.LocationSuggestionParams
import com.jalderex.core.domain.entity.filters.SearchLocationSuggestion
import com.jalderex.core.domain.repository.SearchLocationSuggestionsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetSearchLocationSuggestionsInteractor(
    private val searchLocationSuggestionsRepository: SearchLocationSuggestionsRepository
) {
    suspend fun execute(params: LocationSuggestionParams): Flow<SearchLocationSuggestion> {
        // flowOf evaluates its argument at once, so the lookup runs inside execute rather than on
        // collection, and the flow emits exactly one value.
        return flowOf(searchLocationSuggestionsRepository.getSuggestionByFilters(params))
    }
}
