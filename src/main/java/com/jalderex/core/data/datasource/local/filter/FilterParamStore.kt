/*
 * Saves the current FilterParams as a single object in the filterParams Paper book. Every method
 * uses the same book name and key, so renaming either constant leaves previously saved data
 * unreachable.
 */
package com.jalderex.core.data.datasource.local.filter

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.filters.FilterParams
import io.paperdb.Paper

class FilterParamStore : Store<FilterParams> {

    companion object {
        const val BOOK_FILTER_PARAMS = "filterParams"
        const val BOOK_FILTER_PARAMS_KEY = "filterParamsKey"
    }

    override fun read(): FilterParams? {
        // Yields null when no params have been saved.
        return Paper.book(BOOK_FILTER_PARAMS).read(BOOK_FILTER_PARAMS_KEY, null)
    }

    override fun write(data: FilterParams?) {
        if (data == null) Paper.book(BOOK_FILTER_PARAMS).delete(BOOK_FILTER_PARAMS_KEY) else Paper.book(BOOK_FILTER_PARAMS).write(BOOK_FILTER_PARAMS_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_FILTER_PARAMS).destroy()
    }

}
