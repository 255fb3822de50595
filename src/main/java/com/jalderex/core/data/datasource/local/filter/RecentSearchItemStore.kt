/*
 * Holds the recent search items as one list under a single key in its own Paper book. There is no
 * append, so adding an item means reading the list, changing it and writing the full list back.
 */
package com.jalderex.core.data.datasource.local.filter

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import io.paperdb.Paper

class RecentSearchItemStore : Store<List<RecentSearchItem>> {

    companion object {
        const val BOOK_RECENT_SEARCH_ITEM = "recentSearchItem"
        const val BOOK_RECENT_SEARCH_KEY = "recentSearchItemKey"
    }

    override fun read(): List<RecentSearchItem>? {
        return Paper.book(BOOK_RECENT_SEARCH_ITEM).read(BOOK_RECENT_SEARCH_KEY)
    }

    override fun write(data: List<RecentSearchItem>?) {
        if (data == null) Paper.book(BOOK_RECENT_SEARCH_ITEM).delete(BOOK_RECENT_SEARCH_KEY) else Paper.book(BOOK_RECENT_SEARCH_ITEM).write(BOOK_RECENT_SEARCH_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_RECENT_SEARCH_ITEM).destroy()
    }
}
