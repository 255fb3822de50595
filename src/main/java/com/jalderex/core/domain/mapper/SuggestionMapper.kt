/*
 * Picks the most specific location level that an address has filled in, checking from street down
 * to state, and falls back to NONE.
 */
package com.jalderex.core.domain.mapper

import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.listing.Address

fun getSuggestionTypeFromAddress(address: Address): LocationSuggestionType  {
    return when {
        !address.street.isNullOrEmpty() -> LocationSuggestionType.STREET
        !address.neighborhood.isNullOrEmpty() -> LocationSuggestionType.NEIGHBORHOOD
        // Example: with an empty street and neighborhood and a set city, the result is CITY. A
        // state alone, with no city, gives STATE.
        !address.city.isNullOrEmpty() && address.neighborhood.isNullOrEmpty() -> LocationSuggestionType.CITY
        !address.state.isNullOrEmpty() && address.city.isNullOrEmpty() -> LocationSuggestionType.STATE
        else -> LocationSuggestionType.NONE
    }
}
