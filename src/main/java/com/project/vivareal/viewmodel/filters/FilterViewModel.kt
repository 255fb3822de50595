/*
 * Backs a location filter screen. searchLocations sends the typed query to the suggestion
 * interactor, groups the results into SearchLocationList items and posts them or the error as
 * state. The methods for recent searches and suggestion history read and write stored items
 * through LocationSuggestionMapper, and only loadRecentSearches posts state. saveFilterAddresses
 * copies the addresses from the saved suggestion history into the stored filter params. The two
 * track methods send autocomplete analytics events, and the search subscription is tied to the
 * inherited disposables.
 */
package com.project.vivareal.viewmodel.filters

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.filters.LocationSuggestionParams
import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.interactor.filters.GetRecentSearchInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.enums.Screen
import com.project.vivareal.core.ext.toAutocompleteClickedEvent
import com.project.vivareal.core.ext.toAutocompleteSuggestionEvent
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import com.project.vivareal.pojos.SearchLocation
import com.project.vivareal.pojos.SearchLocationList
import com.project.vivareal.viewmodel.BaseViewModel

class FilterViewModel(
    private val getLocationSuggestionsInteractor: GetLocationSuggestionsInteractor,
    private val loadFilterParamsInteractor: LoadFilterParamsInteractor,
    private val saveFilterParamsInteractor: SaveFilterParamsInteractor,
    private val getSavedSuggestionHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor,
    private val saveSuggestedLocationInteractor: SaveSuggestedLocationInteractor,
    private val saveRecentSearchItemInteractor: SaveRecentSearchItemInteractor,
    private val getRecentSearchInteractor: GetRecentSearchInteractor,
    errorHandler: ErrorHandler,
    private val analytics: Analytics
) :
    BaseViewModel<FilterState>(FilterState.Normal) {

    /**
     * No event is sent when searchLocation is null or when the extension returns null for it.
     */
    fun trackLocationClick(screen: Screen, userInput: String?, searchLocation: SearchLocation?) {
        searchLocation?.let {
            it.toAutocompleteClickedEvent(
                screen = screen,
                userInput = userInput
            )?.let { autocompleteClickedEvent ->
                analytics.sendEvent(autocompleteClickedEvent)
            }
        }
    }

    fun trackSuggestionsShown(
        screen: Screen,
        userInput: String?,
        searchLocations: List<SearchLocationList?>?
    ) {
        // Flattens every group's locations into one list in order. Null groups and null
        // locationList values add nothing. If searchLocations itself is null, locations stays
        // null.
        val locations = searchLocations?.let { locations ->
            arrayListOf<SearchLocation>().apply {
                locations.forEach { location ->
                    addAll(
                        location?.locationList.orEmpty()
                    )
                }
            }
        }

        // Runs on every call, even with null or empty input, so the extension receives the
        // possibly null list as is.
        analytics.sendEvent(
            locations.toAutocompleteSuggestionEvent(
                screen = screen,
                userInput = userInput
            )
        )
    }

    /**
     * The business value comes from the stored filters and is null when none have been saved.
     */
    fun searchLocations(query: String) {
        val filters = loadFilterParamsInteractor.execute()

        LocationSuggestionParams.Builder()
            .withBusiness(
                filters?.business
            )
            .withIncludeFields(
                "address.city,address.complement,address.country,address.district,address.geoJson,address.level,address.locationId,address.name,address.neighborhood,address.point,address.precision,address.source,address.state,address.street,address.zipCode,address.zone"
            )
            .withFields("street,neighborhood,city")
            .withSize(6)
            .withQuery(query)
            .build<LocationSuggestionParams>()
            .let { params ->
                getLocationSuggestionsInteractor
                    .execute(params)
                    .mainThreadSafe()
                    .map { suggestions -> suggestions.map { LocationSuggestionMapper.toSearchLocationGroup(it) } }
                    .map { locationLists -> locationLists.filter { !it.locationList.isNullOrEmpty() } }
                    .subscribe(
                        { filteredList ->
                            _state.postValue(
                                FilterState.OnLocationsFounded(filteredList)
                            )
                        },
                        { throwable ->
                            _state.postValue(
                                FilterState.OnLocationsSearchError(
                                    throwable
                                )
                            )
                        }
                    )
                    .disposedBy(disposables)
            }
    }

    /**
     * Each recent search contributes its locationSuggestionItem in stored order. An empty history
     * passes an empty list to the mapper.
     */
    fun loadRecentSearches() {
        val recentSearchItems = getRecentSearchInteractor.execute()
        val locationSuggestionItems = recentSearchItems.map {
            it.locationSuggestionItem
        }
        val locations = LocationSuggestionMapper.toSearchLocations(locationSuggestionItems)
        _state.postValue(FilterState.OnRecentSearchFounded(locations))
    }

    /**
     * Writes synchronously and posts no state. A later loadRecentSearches is needed to show the
     * new item.
     */
    fun saveRecentSearch(item: SearchLocation) {
        saveRecentSearchItemInteractor.execute(
            RecentSearchItem(
                LocationSuggestionMapper.toSuggestionItem(item)
            )
        )
    }

    /**
     * The suggestion history stored here is what saveFilterAddresses and the discover
     * recommendations later read.
     */
    fun saveSuggestedLocation(location: SearchLocation) {
        saveSuggestedLocationInteractor.execute(
            LocationSuggestionMapper.toSuggestionItem(location)
        )
    }

    fun saveFilterAddresses() {
        val loadedFilterParams = loadFilterParamsInteractor.execute()
        val suggestionHistoryItems = getSavedSuggestionHistoryInteractor.execute()
        // Starts from the stored params, or a default FilterParams when nothing is stored, so
        // other filter values are carried over.
        val filterParams = FilterParams.Builder(
            loadedFilterParams ?: FilterParams()
        )

        // Each history item yields exactly one address in the same order. An empty history yields
        // an empty address list.
        suggestionHistoryItems.map {
            it.address
        }.let {
            filterParams.withAddresses(it)
        }

        filterParams.build<FilterParams>().let {
            saveFilterParamsInteractor.execute(it)
        }
    }
}
