/*
 * Maps a string to the LocationSuggestionType whose value matches it exactly, otherwise NONE.
 */
package com.jalderex.core.domain.ext

import com.jalderex.core.domain.entity.LocationSuggestionType

fun String.toLocationSuggestionType(): LocationSuggestionType {
    return LocationSuggestionType.values().firstOrNull { it.value == this } ?: LocationSuggestionType.NONE
}
