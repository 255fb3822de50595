/*
 * Persists a list of LocationSuggestionItem values as one serialized value in the
 * locationSuggestionItem book, separate from the single current-location item. The whole list is
 * read and written at once, so changing one entry means reading, modifying and writing the list
 * back.
 */
package com.jalderex.core.data.datasource.local.filter

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import io.paperdb.Paper

class LocationSuggestionItemStore : Store<List<LocationSuggestionItem>> {

    companion object {
        const val BOOK_LOCATION_SUGGESTION_ITEM = "locationSuggestionItem"
        const val BOOK_LOCATION_SUGGESTION_KEY = "locationSuggestionItemKey"
    }

    override fun read(): List<LocationSuggestionItem>? {
        return Paper.book(BOOK_LOCATION_SUGGESTION_ITEM).read(BOOK_LOCATION_SUGGESTION_KEY)
    }

    override fun write(data: List<LocationSuggestionItem>?) {
        if (data == null) Paper.book(BOOK_LOCATION_SUGGESTION_ITEM).delete(BOOK_LOCATION_SUGGESTION_KEY) else Paper.book(BOOK_LOCATION_SUGGESTION_ITEM).write(BOOK_LOCATION_SUGGESTION_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_LOCATION_SUGGESTION_ITEM).destroy()
    }
}
