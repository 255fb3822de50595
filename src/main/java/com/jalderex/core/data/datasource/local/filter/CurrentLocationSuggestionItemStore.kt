/*
 * Caches one LocationSuggestionItem in its own Paper book under a single key, apart from the book
 * used by LocationSuggestionItemStore. Writing null deletes the key, and clearCache destroys only
 * this book, leaving other stores' books intact.
 */
package com.jalderex.core.data.datasource.local.filter

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import io.paperdb.Paper

class CurrentLocationSuggestionItemStore : Store<LocationSuggestionItem> {

    companion object {
        const val BOOK_CURRENT_LOCATION_SUGGESTION_ITEM = "currentLocationSuggestionItem"
        const val BOOK_CURRENT_LOCATION_SUGGESTION_KEY = "currentLocationSuggestionItemKey"
    }

    override fun read(): LocationSuggestionItem? {
        return Paper.book(BOOK_CURRENT_LOCATION_SUGGESTION_ITEM).read(BOOK_CURRENT_LOCATION_SUGGESTION_KEY)
    }

    override fun write(data: LocationSuggestionItem?) {
        // A null argument removes the entry instead of writing it, so read then returns null.
        if (data == null) Paper.book(BOOK_CURRENT_LOCATION_SUGGESTION_ITEM).delete(BOOK_CURRENT_LOCATION_SUGGESTION_KEY) else Paper.book(BOOK_CURRENT_LOCATION_SUGGESTION_ITEM).write(BOOK_CURRENT_LOCATION_SUGGESTION_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_CURRENT_LOCATION_SUGGESTION_ITEM).destroy()
    }
}
