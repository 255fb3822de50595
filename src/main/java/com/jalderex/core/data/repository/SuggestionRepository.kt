/*
 * Stores saved suggestions and recent searches as two separate lists, each with its own save,
 * delete and clear calls.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.domain.entity.filters.Suggestion
import com.jalderex.core.domain.entity.suggestion.RecentSearch

interface SuggestionRepository {
    fun getSuggestions(): List<Suggestion>
    fun getRecentSearch(): List<Suggestion>
    fun saveSuggestion(suggestion: Suggestion)
    fun saveRecent(item: Suggestion)
    fun deleteSuggestion(item: Suggestion)
    /**
     * Recent entries are deleted as a RecentSearch, while saveRecent takes a Suggestion.
     */
    fun deleteRecent(item: RecentSearch)
    fun clearSuggestions()
    fun clearRecent()
}
