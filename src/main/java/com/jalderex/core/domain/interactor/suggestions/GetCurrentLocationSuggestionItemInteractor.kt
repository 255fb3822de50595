/*
 * Returns whatever current-location suggestion CurrentLocationSuggestionRepository holds, typed as
 * nullable so callers must handle a missing item.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository

class GetCurrentLocationSuggestionItemInteractor(
    private val localRepository: CurrentLocationSuggestionRepository
) {
    fun execute(): LocationSuggestionItem? = localRepository.getCurrentLocationSuggestion()
}
