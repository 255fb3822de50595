/*
 * Keeps a list of amenity categories on the device with Paper, under one fixed key in a book of
 * its own, behind the shared Store contract. Writes save or remove that list. Reads return it, or
 * null when it is absent. Clearing the cache destroys the book.
 */
package com.jalderex.core.data.datasource.local.glossary

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.listing.AmenityCategory
import io.paperdb.Paper

class AmenitiesCategoriesStore : Store<List<AmenityCategory>> {

    /**
     * Passing null removes the key, so a later read returns null just as if nothing had
     * been saved.
     */
    override fun write(data: List<AmenityCategory>?) {
        if (data == null) Paper.book(AMENITIES_CATEGORIES_BOOK).delete(AMENITIES_CATEGORIES_BOOK_KEY) else Paper.book(AMENITIES_CATEGORIES_BOOK).write(AMENITIES_CATEGORIES_BOOK_KEY, data)
    }

    override fun read(): List<AmenityCategory>? {
        // The null default makes a missing key read back as null instead of failing, so callers
        // can treat null as "nothing cached yet".
        return Paper.book(AMENITIES_CATEGORIES_BOOK).read(AMENITIES_CATEGORIES_BOOK_KEY, null)
    }

    override fun clearCache() {
        // Destroy wipes the whole book, not just the one key, so every later read returns null
        // until the next write.
        Paper.book(AMENITIES_CATEGORIES_BOOK).destroy()
    }

    companion object {
        const val AMENITIES_CATEGORIES_BOOK = "amenities_categories_book"
        const val AMENITIES_CATEGORIES_BOOK_KEY = "amenities_categories_book_key"
    }
}
