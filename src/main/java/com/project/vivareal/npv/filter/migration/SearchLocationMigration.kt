package com.project.vivareal.npv.filter.migration

import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.data.LastLocationRepository
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import io.reactivex.Completable

/**
 * Moves the search locations kept in the app's own store into the saved location history, once.
 * The current search also becomes the current-location item and recent ones recent searches. A
 * location that cannot be converted is recorded and skipped; the old store is left as it is.
 */
class SearchLocationMigration(
    private val systemPreferences: SystemPreferences,
    private val lastLocationRepository: LastLocationRepository,
    private val getLocationSuggestionSavedHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor,
    private val saveSuggestedLocationInteractor: SaveSuggestedLocationInteractor,
    private val saveCurrentLocationSuggestionItemInteractor: SaveCurrentLocationSuggestionItemInteractor,
    private val saveRecentSearchItemInteractor: SaveRecentSearchItemInteractor,
    private val errorHandler: ErrorHandler
) {

    fun migrate(): Completable = Completable.fromAction {
        if (systemPreferences.isSearchLocationsMigrated) return@fromAction

        // Locations already in the history are not saved a second time.
        val history = getLocationSuggestionSavedHistoryInteractor.execute()
        lastLocationRepository.listAll().forEach { location ->
            try {
                val item = LocationSuggestionMapper.toSuggestionItem(location)
                if (location.isCurrentSearch) saveCurrentLocationSuggestionItemInteractor.execute(item)
                if (location.isRecent) saveRecentSearchItemInteractor.execute(RecentSearchItem(item))
                if (item !in history) saveSuggestedLocationInteractor.execute(item)
            } catch (error: Throwable) {
                errorHandler.recordException(error)
            }
        }

        systemPreferences.setSearchLocationsMigrated()
    }
}
