/*
 * Keeps recent search items: saves one, reads them back up to a limit, and clears the local
 * history.
 */
package com.jalderex.core.domain.repository.filter

import com.jalderex.core.domain.entity.suggestion.RecentSearchItem

interface RecentSearchRepository {
    fun clearLocalHistory()
    fun getAll(limit: Int): List<RecentSearchItem>
    fun save(item: RecentSearchItem)
}
