/*
 * Holds suggestion entries together with a time value and total count.
 */
package com.jalderex.core.domain.entity.filters.response

data class SearchSuggestionResponse(
    val suggestions: List<SuggestionResponse>,
    val time: Int,
    val totalCount: Int
)
