/*
 * Turns autocomplete picks and suggestion lists into analytics events. Both functions map the
 * screen through toPageCategory and the location type through toSuggestionSubject. A null user
 * input is sent as an empty string.
 */
package com.project.vivareal.core.ext

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.events.consumers.autocomplete.AutocompleteClickedEvent
import com.jalderex.madmetrics.events.consumers.autocomplete.AutocompleteSuggestionEvent
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.SuggestionSubject
import com.project.vivareal.core.enums.Screen
import com.project.vivareal.pojos.SearchLocation

/**
 * The suggestion the user picked; null when it has no name.
 */
fun SearchLocation.toAutocompleteClickedEvent(screen: Screen, userInput: String?): Event? =
    name?.let {
        // The subject's value is null when the location type is not one of the known strings.
        AutocompleteClickedEvent(screen.toPageCategory(), userInput ?: "", it, toSuggestionSubject()?.value)
    }

/**
 * The suggestions shown for what the user typed.
 */
fun List<SearchLocation>?.toAutocompleteSuggestionEvent(screen: Screen, userInput: String?): Event =
    AutocompleteSuggestionEvent(
        userInput ?: "",
        this?.map { it.name } ?: emptyList(),
        this?.firstOrNull()?.toSuggestionSubject(),
        screen.toPageCategory()
    )

/**
 * The when has no else branch, so adding a Screen value stops this from compiling until it gets a
 * branch here.
 */
private fun Screen.toPageCategory(): PageCategory = when (this) {
    Screen.RESULT_PAGE -> PageCategory.RESULT_PAGE
    Screen.DISCOVER -> PageCategory.DISCOVER_PAGE
    Screen.ONBOARDING -> PageCategory.ONBOARDING_PAGE
    Screen.FILTER -> PageCategory.FILTER_PAGE
}

/**
 * Both "map" and "my_location" count as LOCATION; any other type, or null, gives null.
 */
private fun SearchLocation.toSuggestionSubject(): SuggestionSubject? = when (type) {
    "city" -> SuggestionSubject.CITY
    "neighborhood" -> SuggestionSubject.NEIGHBOURHOOD
    "street" -> SuggestionSubject.STREET
    "pois" -> SuggestionSubject.POINT_OF_INTEREST
    "map", "my_location" -> SuggestionSubject.LOCATION
    else -> null
}
