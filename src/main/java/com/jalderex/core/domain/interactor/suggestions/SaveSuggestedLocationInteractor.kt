/*
 * Saves a chosen suggestion through LocationSuggestionRepository.save, the repository whose
 * history GetLocationSuggestionSavedHistoryInteractor reads and ClearLocationSuggestionsInteractor
 * clears.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.repository.LocationSuggestionRepository

class SaveSuggestedLocationInteractor(
    private val locationSuggestionRepository: LocationSuggestionRepository
) {
    fun execute(suggestion: LocationSuggestionItem) {
        locationSuggestionRepository.save(suggestion)
    }
}
