/*
 * Clears the recent-search entries held by SuggestionRepository in a single call.
 */
package com.jalderex.core.domain.interactor.suggestions.v2

import com.jalderex.core.data.repository.SuggestionRepository

class ClearRecentSearchInteractor(
    private val repository: SuggestionRepository
) {
    fun execute() {
        repository.clearRecent()
    }
}
