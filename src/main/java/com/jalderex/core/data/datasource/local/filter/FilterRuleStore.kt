/*
 * Stores the FilterRuleResponse under one key in its own Paper book, so it persists on disk until
 * it is overwritten, removed by a null write or wiped with clearCache.
 */
package com.jalderex.core.data.datasource.local.filter

import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.filters.response.FilterRuleResponse
import io.paperdb.Paper

class FilterRuleStore : Store<FilterRuleResponse> {

    companion object {
        const val BOOK_FILTER_RULES = "filterRules"
        const val BOOK_FILTER_RULES_KEY = "filterRulesKey"
    }

    override fun read(): FilterRuleResponse? {
        return Paper.book(BOOK_FILTER_RULES).read(BOOK_FILTER_RULES_KEY, null)
    }

    override fun write(data: FilterRuleResponse?) {
        // Each write replaces the previously stored response entirely.
        if (data == null) Paper.book(BOOK_FILTER_RULES).delete(BOOK_FILTER_RULES_KEY) else Paper.book(BOOK_FILTER_RULES).write(BOOK_FILTER_RULES_KEY, data)
    }

    override fun clearCache() {
        Paper.book(BOOK_FILTER_RULES).destroy()
    }
}
