/*
 * Saves a suggestion after purging every unique-type entry from saved and recent lists, leaving
 * the new one as the only possible unique-type entry. A unique-type suggestion is stored alone,
 * and not as a recent search.
 */
package com.jalderex.core.domain.interactor.suggestions.v2

import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.filters.Suggestion
import com.jalderex.core.domain.entity.suggestion.RecentSearch
import com.jalderex.core.domain.ext.uniqueTypes

class SaveSuggestionInteractor(
    private val repository: SuggestionRepository,
) {
    fun execute(suggestion: Suggestion) {
        repository.getSuggestions()
            .filter { it.type in uniqueTypes }
            .onEach {
                repository.deleteSuggestion(it)
            }

        repository.getRecentSearch()
            .filter { it.type in uniqueTypes }
            .onEach {
                repository.deleteRecent(RecentSearch(it))
            }

        // Unique types wipe both lists; other types keep existing entries and are also recorded as
        // recent.
        if (suggestion.type in uniqueTypes) {
            repository.clearSuggestions()
            repository.clearRecent()
        } else {
            repository.saveRecent(suggestion)
        }

        repository.saveSuggestion(suggestion = suggestion)
    }
}
