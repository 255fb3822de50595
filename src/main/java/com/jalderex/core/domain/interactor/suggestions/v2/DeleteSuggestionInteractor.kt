/*
 * Removes one given Suggestion by passing it straight to the repository's deleteSuggestion, with
 * no checks of its own.
 */
package com.jalderex.core.domain.interactor.suggestions.v2

import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.filters.Suggestion

class DeleteSuggestionInteractor(
    private val repository: SuggestionRepository
) {
    fun execute(suggestion: Suggestion) {
        repository.deleteSuggestion(suggestion)
    }
}
