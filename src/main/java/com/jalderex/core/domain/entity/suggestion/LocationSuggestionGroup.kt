/*
 * Groups location suggestions under one type and score; locations stays mutable and reassignable.
 */
package com.jalderex.core.domain.entity.suggestion

import com.jalderex.core.domain.entity.LocationSuggestionType

data class LocationSuggestionGroup(
    val maxScore: Double,
    val type: LocationSuggestionType,
    var locations: MutableList<LocationSuggestionItem>
)
