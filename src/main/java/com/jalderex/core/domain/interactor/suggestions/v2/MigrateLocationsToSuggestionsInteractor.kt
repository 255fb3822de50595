/*
 * Moves the current location or the stored location history into the suggestion repository, in
 * order of preference. A current location wins: suggestions are cleared and it alone is saved.
 * Otherwise the latest unique-type history item replaces the list the same way. Only when neither
 * exists are the non-unique history items appended, without clearing. The optional maps supply
 * titles and subtitles for custom types during conversion.
 */
package com.jalderex.core.domain.interactor.suggestions.v2

import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.ext.toSuggestion
import com.jalderex.core.domain.ext.uniqueTypes
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository
import com.jalderex.core.domain.repository.LocationSuggestionRepository

class MigrateLocationsToSuggestionsInteractor(
    private val locationSuggestionRepository: LocationSuggestionRepository,
    private val suggestionRepository: SuggestionRepository,
    private val currentLocationRepository: CurrentLocationSuggestionRepository
) {

    /**
     * Read on first use and cached for this instance, so later execute calls reuse the first
     * history snapshot.
     */
    private val localHistory: List<LocationSuggestionItem> by lazy {
        locationSuggestionRepository.getLocalHistory()
    }

    fun execute(
        titleForCustomTypes: Map<LocationSuggestionType, String>? = null,
        subtitleForCustomTypes: Map<LocationSuggestionType, String>? = null
    ) {
        // add current location to suggestion list
        val locationSuggestion = currentLocationRepository.getCurrentLocationSuggestion()
        // The following run branch is reached only when this let yields null; with a null current
        // location it is skipped, so the history is consulted.
        locationSuggestion?.let {
            suggestionRepository.clearSuggestions()
            suggestionRepository.saveSuggestion(locationSuggestion.toSuggestion(titleForCustomTypes, subtitleForCustomTypes))
        } ?: run {
            // findLast picks the last matching entry, so with two unique-type items in history
            // only the later one is migrated.
            val suggestion = localHistory.findLast { it.type in uniqueTypes }
            // A null here (no unique-type item) makes this let yield null, which lets the final
            // branch add the remaining history.
            suggestion?.let {
                suggestionRepository.clearSuggestions()
                suggestionRepository.saveSuggestion(suggestion.toSuggestion(titleForCustomTypes, subtitleForCustomTypes))
            }
        } ?: run {
            // no unique location was migrated: add the rest of locations to suggestion list
            localHistory.filterNot { it.type in uniqueTypes }.forEach {
                suggestionRepository.saveSuggestion(it.toSuggestion(titleForCustomTypes, subtitleForCustomTypes))
            }
        }
    }
}
