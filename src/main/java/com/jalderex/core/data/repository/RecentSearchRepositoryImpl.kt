package com.jalderex.core.data.repository

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.repository.filter.RecentSearchRepository

internal class RecentSearchRepositoryImpl(
    private val localStore: LocalStoreRepository<List<RecentSearchItem>>
) : RecentSearchRepository {

    override fun clearLocalHistory() {
        localStore.clearCache()
    }

    /**
     * Items are in save order, so takeLast keeps the most recent; zero yields an empty list and a
     * negative limit throws.
     */
    override fun getAll(limit: Int): List<RecentSearchItem> {
        return localStore.response?.takeLast(limit) ?: listOf()
    }

    override fun save(item: RecentSearchItem) {
        localStore.response = (
            localStore.response?.plus(item) ?: listOf(
                item
            )
        )
    }
}
