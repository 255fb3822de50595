/*
 * Holds one current location suggestion, which save replaces and which may read back as null.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem

interface CurrentLocationSuggestionRepository {
    fun getCurrentLocationSuggestion(): LocationSuggestionItem?
    fun save(locationSuggestionItem: LocationSuggestionItem)
    fun clearLocalHistory()
}
