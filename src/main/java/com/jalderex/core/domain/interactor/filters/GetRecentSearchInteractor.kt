/*
 * Reads recent search items from the repository, passing limit (six by default) through, and
 * returns them as a plain list.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.repository.filter.RecentSearchRepository

class GetRecentSearchInteractor(
        private val repository: RecentSearchRepository
) {
    fun execute(limit: Int = 6): List<RecentSearchItem> {
        return repository.getAll(limit)
    }
}
