/*
 * Persists the list of contacted listings as one value under a single key in its own Paper book.
 * Writing null deletes that key, and clearCache destroys the whole book.
 */
package com.jalderex.core.data.datasource.local.advertiser

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.ContactedListing
import io.paperdb.Paper

class ContactedListingStore : Store<List<ContactedListing>> {

    companion object {
        const val BOOK_CONTACTED_LISTING = "contactedListing"
        const val BOOK_CONTACTED_LISTING_KEY = "contactedListingKey"
    }

    override fun read(): List<ContactedListing>? {
        return Paper.book(BOOK_CONTACTED_LISTING).read(BOOK_CONTACTED_LISTING_KEY)
    }

    override fun write(data: List<ContactedListing>?) {
        // Null is not stored as a value; it removes the key, so the next read returns null.
        if (data == null) Paper.book(BOOK_CONTACTED_LISTING).delete(BOOK_CONTACTED_LISTING_KEY) else Paper.book(BOOK_CONTACTED_LISTING).write(BOOK_CONTACTED_LISTING_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_CONTACTED_LISTING).destroy()
    }
}
