/*
 * Caches one list of suggestions on the device in a Paper book of its own under a fixed key. A
 * null write deletes the entry, and clearing the cache destroys the book.
 */
package com.jalderex.core.data.datasource.local.suggestion

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.filters.Suggestion
import io.paperdb.Paper

class SuggestionStore : Store<List<Suggestion>> {

    override fun write(data: List<Suggestion>?) {
        // Each write replaces the stored list entirely, so callers must pass the full list.
        if (data == null) Paper.book(SUGGESTION_BOOK).delete(SUGGESTION_LIST_KEY) else Paper.book(SUGGESTION_BOOK).write(SUGGESTION_LIST_KEY, data)
    }

    override fun read(): List<Suggestion>? {
        // This returns null when nothing is stored under the key.
        return Paper.book(SUGGESTION_BOOK).read(SUGGESTION_LIST_KEY)
    }

    override fun clearCache() {
        Paper.book(SUGGESTION_BOOK).destroy()
    }

    companion object {
        const val SUGGESTION_BOOK = "suggestion_book"
        const val SUGGESTION_LIST_KEY = "suggestion_key"
    }

}
