/*
 * Returns the repository's recent-search list as Suggestion objects, unchanged, apart from the
 * saved list that getSuggestions returns.
 */
package com.jalderex.core.domain.interactor.suggestions.v2

import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.filters.Suggestion

class GetRecentSearchedSuggestionsInteractor(
    private val repository: SuggestionRepository
) {
    fun execute(): List<Suggestion> {
        return repository.getRecentSearch()
    }
}
