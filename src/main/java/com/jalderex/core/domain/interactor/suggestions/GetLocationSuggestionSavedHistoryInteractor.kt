/*
 * Returns LocationSuggestionRepository's local suggestion history as a synchronous list, without
 * adding any glossary data.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.repository.LocationSuggestionRepository

class GetLocationSuggestionSavedHistoryInteractor(
    private val locationSuggestionRepository: LocationSuggestionRepository
) {
    fun execute(): List<LocationSuggestionItem> = locationSuggestionRepository.getLocalHistory()
}
