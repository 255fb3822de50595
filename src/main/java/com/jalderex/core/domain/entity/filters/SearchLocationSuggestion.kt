/*
 * Carries a list of suggestions with two integer counters; only the list is reassignable.
 */
package com.jalderex.core.domain.entity.filters

data class SearchLocationSuggestion(
    var suggestions: List<Suggestion>,
    val time: Int,
    val totalCount: Int
)
