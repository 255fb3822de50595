/*
 * Clears the local suggestion history held by LocationSuggestionRepository; it takes no arguments
 * and returns nothing.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.repository.LocationSuggestionRepository

class ClearLocationSuggestionsInteractor(
    private val locationSuggestionRepository: LocationSuggestionRepository
) {
    fun execute() {
        locationSuggestionRepository.clearLocalHistory()
    }
}
