/*
 * Clears the local history held by CurrentLocationSuggestionRepository; it takes no arguments and
 * returns nothing.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository

class ClearCurrentLocationSuggestionItemInteractor(
    private val localRepository: CurrentLocationSuggestionRepository
) {
    fun execute() {
        localRepository.clearLocalHistory()
    }
}
