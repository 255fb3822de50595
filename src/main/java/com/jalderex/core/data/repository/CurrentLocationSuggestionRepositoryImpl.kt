/*
 * Keeps one current-location suggestion in a local store. Saving replaces the stored item, reading
 * returns it or null when nothing is stored, and clearing empties the store.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository

class CurrentLocationSuggestionRepositoryImpl(
    private val localStore:
    LocalStoreRepository<LocationSuggestionItem>
) :
    CurrentLocationSuggestionRepository {

    override fun getCurrentLocationSuggestion(): LocationSuggestionItem? {
        return localStore.response
    }

    override fun save(locationSuggestionItem: LocationSuggestionItem) {
        localStore.response = locationSuggestionItem
    }

    override fun clearLocalHistory() {
        localStore.clearCache()
    }
}
