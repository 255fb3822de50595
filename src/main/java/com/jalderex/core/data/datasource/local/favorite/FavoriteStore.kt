/*
 * Keeps a single FavoriteResponse in a dedicated Paper book under one key. Read, write and
 * clearCache each open that same book by name on every call.
 */
package com.jalderex.core.data.datasource.local.favorite

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.favorite.response.FavoriteResponse
import io.paperdb.Paper

class FavoriteStore : Store<FavoriteResponse> {

    companion object {
        const val BOOK_FAVORITE = "favorite"
        const val BOOK_FAVORITE_KEY = "favoriteKey"
    }

    override fun read(): FavoriteResponse? {
        // Returns null when nothing has been written yet or the key was deleted.
        return Paper.book(BOOK_FAVORITE).read(BOOK_FAVORITE_KEY, null)
    }

    override fun write(data: FavoriteResponse?) {
        if (data == null) Paper.book(BOOK_FAVORITE).delete(BOOK_FAVORITE_KEY) else Paper.book(BOOK_FAVORITE).write(BOOK_FAVORITE_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_FAVORITE).destroy()
    }
}
