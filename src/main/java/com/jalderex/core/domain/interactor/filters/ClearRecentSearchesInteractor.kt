/*
 * Clears the local recent-search history through the repository and returns nothing to the caller.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.domain.repository.filter.RecentSearchRepository

class ClearRecentSearchesInteractor(
        private val repository: RecentSearchRepository
) {

    fun execute() {
        repository.clearLocalHistory()
    }
}
