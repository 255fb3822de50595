/*
 * One suggested location: an address, its suggestion type, and an optional viewport defaulting to
 * null.
 */
package com.jalderex.core.domain.entity.suggestion

import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.listing.Address

data class LocationSuggestionItem(
    val address: Address,
    val type: LocationSuggestionType,
    val viewPort: Viewport? = null
)
