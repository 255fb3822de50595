/*
 * Caches one Glossary object on the device in a Paper book of its own, under a fixed key; writing
 * null deletes it, and clearing the cache destroys the book.
 */
package com.jalderex.core.data.datasource.local.glossary

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.glossary.Glossary
import io.paperdb.Paper

class GlossaryStore : Store<Glossary> {

    override fun write(data: Glossary?) {
        if (data == null) Paper.book(BOOK_GLOSSARY).delete(BOOK_GLOSSARY_KEY) else Paper.book(BOOK_GLOSSARY).write(BOOK_GLOSSARY_KEY, data)
    }

    override fun read(): Glossary? {
        // The null default makes an absent entry come back as null instead of failing.
        return Paper.book(BOOK_GLOSSARY).read(BOOK_GLOSSARY_KEY, null)
    }

    override fun clearCache() {
        // This drops everything in the glossary book, not just this key.
        Paper.book(BOOK_GLOSSARY).destroy()
    }

    companion object {
        const val BOOK_GLOSSARY = "glossary"
        const val BOOK_GLOSSARY_KEY = "glossaryKey"
    }
}
