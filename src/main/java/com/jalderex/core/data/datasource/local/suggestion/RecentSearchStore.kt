/*
 * Keeps the user's recent searches on the device as one list in their own Paper book. Each write
 * replaces the whole list, and writing null removes it. Clearing the cache destroys the book.
 */
package com.jalderex.core.data.datasource.local.suggestion

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.suggestion.RecentSearch
import io.paperdb.Paper

class RecentSearchStore : Store<List<RecentSearch>> {

    override fun write(data: List<RecentSearch>?) {
        // The list is stored whole; nothing here merges, trims or deduplicates entries.
        if (data == null) Paper.book(RECENT_SEARCH_BOOK).delete(RECENT_SEARCH_KEY) else Paper.book(RECENT_SEARCH_BOOK).write(RECENT_SEARCH_KEY, data)
    }

    override fun read(): List<RecentSearch>? {
        // With no default given, a key that was never written or was deleted reads back as null.
        return Paper.book(RECENT_SEARCH_BOOK).read(RECENT_SEARCH_KEY)
    }

    override fun clearCache() {
        Paper.book(RECENT_SEARCH_BOOK).destroy()
    }

    companion object {
        const val RECENT_SEARCH_BOOK = "recent_search_book"
        const val RECENT_SEARCH_KEY = "recent_search_key"
    }

}
