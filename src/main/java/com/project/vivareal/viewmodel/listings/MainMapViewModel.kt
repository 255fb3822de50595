/*
 * Drives the map listing screen by turning the visible map bounds and a page number into listing
 * search params. It fetches one page and publishes the result or the error as a MainMapState.
 * Saved filter params are read on every load and combined with the viewport, so filters saved
 * elsewhere also apply to the map search. Location suggestions are kept in a separate history:
 * getSavedLocations reads it, and saveLocationSuggestions replaces it as a whole. Each
 * subscription is added to the inherited disposables.
 */
package com.project.vivareal.viewmodel.listings

import com.google.android.gms.maps.model.LatLng
import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.core.common.FilterBuilder
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import com.project.vivareal.pojos.SearchLocation
import com.project.vivareal.viewmodel.BaseViewModel

class MainMapViewModel(
    private val getListingsInteractor: GetListingsInteractor,
    private val loadFilterParamsInteractor: LoadFilterParamsInteractor,
    private val saveSuggestedLocationInteractor: SaveSuggestedLocationInteractor,
    private val getLocationSuggestionSavedHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor,
    private val clearLocationSuggestionsInteractor: ClearLocationSuggestionsInteractor
) : BaseViewModel<MainMapState>(MainMapState.Normal) {

    /**
     * Reads the saved suggestion history synchronously and maps it to SearchLocation items.
     */
    fun getSavedLocations(): List<SearchLocation> {
        return LocationSuggestionMapper.toSearchLocations(getLocationSuggestionSavedHistoryInteractor.execute())
    }

    /**
     * page is zero-based: page 2 requests from = 2 * 35 = 70, size 35. With no saved filter
     * params, a default FilterParams() is used as the base, with the viewport and paging still applied.
     */
    fun loadListingsInViewport(northEast: LatLng, southWest: LatLng, page: Int) {
        // Build filter params with viewport
        val params = (loadFilterParamsInteractor.execute() ?: FilterParams()).let { filterParams ->
            FilterParams.Builder(filterParams)
                .withViewport(Viewport(Point(southWest.latitude, southWest.longitude), Point(northEast.latitude, northEast.longitude)))
                .withFrom(page * 35)
                .withSize(35)
                .withDevelopmentsSize(5)
                .withIncludeFields(FilterBuilder.INCLUDE_FIELDS)
                .withCityWiseStreet()
        }.build<FilterParams>()

        // A missing page or uriPagination gives a totalCount of 0, and the mapped listings are
        // still published; any failure becomes OnError carrying the throwable as received.
        getListingsInteractor.execute(params, true)
            .mainThreadSafe()
            .subscribe({ paginatedSearch ->
                _state.setValue(
                    MainMapState.OnPropertiesFetched(
                        properties = ListingPropertyMapper.toProperties(paginatedSearch.listings),
                        totalCount = paginatedSearch.page?.uriPagination?.total ?: 0
                    )
                )
            }, { error ->
                _state.setValue(MainMapState.OnError(error))
            })
            .disposedBy(disposables)
    }

    /**
     * The stored history is cleared before saving, so afterwards it holds the given locations,
     * saved one at a time in list order; an empty list just clears it.
     */
    fun saveLocationSuggestions(locations: List<SearchLocation>) {
        // Clear existing suggestions
        clearLocationSuggestionsInteractor.execute()
        // Save new suggestions
        locations.forEach { location ->
            saveSuggestedLocationInteractor.execute(
                LocationSuggestionMapper.toSuggestionItem(location)
            )
        }
    }
}
