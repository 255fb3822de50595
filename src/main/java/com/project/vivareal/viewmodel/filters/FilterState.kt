/*
 * States of location filtering: idle, the location lists a search matched, the error of that
 * search, or the recent searches to offer.
 */
package com.project.vivareal.viewmodel.filters

import com.project.vivareal.pojos.SearchLocation
import com.project.vivareal.pojos.SearchLocationList

sealed class FilterState {
    object Normal : FilterState()
    class OnLocationsFounded(val locations: List<SearchLocationList>) : FilterState()
    class OnLocationsSearchError(val error: Throwable) : FilterState()
    class OnRecentSearchFounded(val recentSearches: List<SearchLocation>) : FilterState()
}
