/*
 * Keeps two stored lists, saved suggestions and recent searches, each with at most one entry per
 * refId. Recent searches are stored wrapped in RecentSearch and unwrapped through actual when
 * read. A missing list reads as empty.
 */
package com.jalderex.core.data.repository.suggestion

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.filters.Suggestion
import com.jalderex.core.domain.entity.suggestion.RecentSearch

class SuggestionRepositoryImpl(
    private val localStoreSuggestion: LocalStoreRepository<List<Suggestion>>,
    private val localStoreRecentSearch: LocalStoreRepository<List<RecentSearch>>
) : SuggestionRepository {

    override fun getSuggestions(): List<Suggestion> {
        return localStoreSuggestion.response ?: listOf()
    }

    override fun getRecentSearch(): List<Suggestion> {
        return localStoreRecentSearch.response?.map { it.actual } ?: listOf()
    }

    override fun saveSuggestion(item: Suggestion) {
        val response = localStoreSuggestion.response ?: listOf()
        // A save drops any entry with the same refId and appends the new item, so the newest is
        // last. For example, saving B'(2) into [A(1), B(2)] gives [A(1), B'(2)].
        localStoreSuggestion.response = response.filter { it.refId != item.refId }
            .plus(item)
    }

    override fun saveRecent(item: Suggestion) {
        val response = localStoreRecentSearch.response ?: listOf()
        localStoreRecentSearch.response = response.filter { it.actual.refId != item.refId }
            .plus(RecentSearch(item))
    }

    override fun deleteSuggestion(item: Suggestion) {
        val response = localStoreSuggestion.response
        // If nothing is stored, the value stays null instead of becoming an empty list.
        localStoreSuggestion.response = response?.filter { it.refId != item.refId }
    }

    override fun deleteRecent(item: RecentSearch) {
        val response = localStoreRecentSearch.response
        // The match is on the wrapped suggestion's refId, so this removes every recent entry for
        // that suggestion.
        localStoreRecentSearch.response = response?.filter { it.actual.refId != item.actual.refId }
    }

    override fun clearSuggestions() {
        localStoreSuggestion.clearCache()
    }

    override fun clearRecent() {
        localStoreRecentSearch.clearCache()
    }
}
