/*
 * Converts location suggestions from two sources into `Suggestion` objects. Server results come in
 * as `SearchSuggestionResponse` and `SuggestionResponse`: each response's category type and
 * subtype become a `LocationSuggestionType`, its JSON metadata is flattened to a string map
 * without the "business" key, and its coordinates are read from that map. Local
 * `LocationSuggestionItem`s take their title and subtitle from the caller's per-type maps when
 * these have an entry, and otherwise build them from address fields. Their metadata comes from
 * `FilterParams` and each gets a new random refId.
 */
package com.jalderex.core.domain.ext

import com.google.gson.JsonObject
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.filters.SearchLocationSuggestion
import com.jalderex.core.domain.entity.filters.Suggestion
import com.jalderex.core.domain.entity.filters.response.SearchSuggestionResponse
import com.jalderex.core.domain.entity.filters.response.SuggestionResponse
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import java.util.UUID

val uniqueTypes = listOf(
        LocationSuggestionType.MAP,
        LocationSuggestionType.ACCOUNT,
        LocationSuggestionType.MY_LOCATION
)

/**
 * Exact, case-sensitive match on the address subtype, so "street" or any unknown level gives NONE.
 */
private fun getAddressLevel(type: String) =
        when (type) {
            "STREET" -> LocationSuggestionType.STREET
            "NEIGHBORHOOD" -> LocationSuggestionType.NEIGHBORHOOD
            "CITY" -> LocationSuggestionType.CITY
            "STATE" -> LocationSuggestionType.STATE
            else -> LocationSuggestionType.NONE
        }

/**
 * A `Point` is returned only when both keys exist and parse as doubles; for example, lat "-23.5"
 * with lon missing or "abc" gives null.
 */
private fun getPoint(metadata: Map<String, String>): Point? {
    val lat = metadata["addressPointLat"]?.toDoubleOrNull()
    val lon = metadata["addressPointLon"]?.toDoubleOrNull()
    return if (lat != null && lon != null) {
        Point(lat, lon, "suggestions")
    } else {
        null
    }
}

/**
 * Only "ADDRESS" looks at subType; for example, ("ADDRESS", "CITY") gives CITY, while ("POI",
 * "CITY") gives POIS.
 */
private fun getType(type: String, subType: String) =
        when (type) {
            "ACCOUNT" -> LocationSuggestionType.ACCOUNT
            "ADDRESS" -> getAddressLevel(subType)
            "CONDOMINIUM" -> LocationSuggestionType.CONDOMINIUM
            "POI" -> LocationSuggestionType.POIS
            else -> LocationSuggestionType.NONE
        }

/**
 * The subtitle holds the levels above the title's own level; STATE and non-address types get "".
 */
private fun subtitleByTypeWithAddress(type: LocationSuggestionType, address: Address) =
        when (type) {
            LocationSuggestionType.STREET -> {
                "${address.neighborhood}, ${address.city} - ${address.state}"
            }
            LocationSuggestionType.CITY -> address.state
            LocationSuggestionType.NEIGHBORHOOD -> address.city
            else -> ""
        }

/**
 * Each address level lists itself and every level above it, joined as "…, city - state"; for
 * example, NEIGHBORHOOD gives "neighborhood, city - state".
 */
private fun titleByTypeWithAddress(type: LocationSuggestionType, address: Address) =
        when (type) {
            LocationSuggestionType.CITY -> "${address.city} - ${address.state}"
            LocationSuggestionType.NEIGHBORHOOD -> "${address.neighborhood}, ${address.city} - ${address.state}"
            LocationSuggestionType.STREET -> "${address.street}, ${address.neighborhood}, ${address.city} - ${address.state}"
            LocationSuggestionType.STATE -> address.state
            else -> ""
        }

/**
 * `asString` works on primitive values; a nested object or null value makes it throw and aborts
 * the whole conversion.
 */
fun JsonObject.toMap() = entrySet().map {
    it.key to it.value.asString
}.toMap()

fun SearchSuggestionResponse.toSearchLocationSuggestion(): SearchLocationSuggestion {
    // Keeps the server's order of suggestions and copies time and totalCount as they are.
    return SearchLocationSuggestion(
            suggestions = suggestions.map { it.toSuggestion() },
            time = time,
            totalCount = totalCount
    )
}

fun SuggestionResponse.toSuggestion(): Suggestion {
    return metadata.toMap().run {
        // Only "business" is removed, so the addressPoint keys stay and `getPoint` can read them
        // from the filtered map.
        filterKeys { it != "business" }
    }.let {
        Suggestion(
                type = getType(category.type, category.subType),
                metadata = it,
                refId = refId,
                subTitle = subTitle,
                title = title,
                point = getPoint(it)
        )
    }
}

fun LocationSuggestionItem.toSuggestion(titleByType: Map<LocationSuggestionType, String>? = null,
                                        subtitleByType: Map<LocationSuggestionType, String>? = null): Suggestion {
    // The caller's map wins only when it is non-null and has an entry for this type; for example,
    // a CITY item with a map lacking CITY falls back to "city - state".
    val title = titleByType?.run { get(type) } ?: titleByTypeWithAddress(type, address)
    val subtitle = subtitleByType?.run { get(type) } ?: subtitleByTypeWithAddress(type, address)
    val metadata = FilterParams.Builder().withAddresses(listOf(address)).build<FilterParams>().outputMap
    // A new random id on every call, so converting the same item twice gives two different refIds.
    val refId = UUID.randomUUID().toString()
    val point = address.point

    return Suggestion(
            type = type,
            metadata = metadata,
            refId = refId,
            subTitle = subtitle.orEmpty(),
            title = title.orEmpty(),
            point = point
    )
}
