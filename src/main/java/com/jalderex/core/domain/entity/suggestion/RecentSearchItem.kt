/*
 * Wraps a location suggestion item as one recent search entry.
 */
package com.jalderex.core.domain.entity.suggestion

data class RecentSearchItem(
    val locationSuggestionItem: LocationSuggestionItem
)
