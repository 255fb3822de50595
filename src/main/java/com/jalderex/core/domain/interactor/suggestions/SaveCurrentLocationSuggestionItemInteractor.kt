/*
 * Stores a suggestion as the current-location item through
 * CurrentLocationSuggestionRepository.save, the same repository type that
 * GetCurrentLocationSuggestionItemInteractor reads.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository

class SaveCurrentLocationSuggestionItemInteractor(
    private val localRepository: CurrentLocationSuggestionRepository
) {
    fun execute(suggestion: LocationSuggestionItem) {
        localRepository.save(suggestion)
    }
}
