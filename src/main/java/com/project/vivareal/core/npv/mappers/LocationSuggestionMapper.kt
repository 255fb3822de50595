/*
 * Converts between the SearchLocation and SearchLocationList pojos and the domain
 * LocationSuggestionItem and LocationSuggestionGroup, in both directions. toSuggestionItem builds
 * an Address from the flat pojo fields and attaches a viewport only for MAP suggestions.
 * toSearchLocation flattens an item back, deriving name and subtitle from its type, and the group
 * and list methods pass each item through it. The helpers hold the type-dependent rules: group
 * codes, display names and subtitles. Nothing is kept between calls, so the methods can be used in
 * any order.
 */
package com.project.vivareal.core.npv.mappers

import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionGroup
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.ext.toLocationSuggestionType
import com.project.vivareal.pojos.SearchLocation
import com.project.vivareal.pojos.SearchLocationList

object LocationSuggestionMapper {
    /**
     * The type string is parsed first because it decides the shape of the result: for MAP the four
     * corner coordinates become the southWest and northEast points of a viewport, and for any
     * other type no viewport is set here.
     */
    @JvmStatic
    fun toSuggestionItem(searchLocation: SearchLocation): LocationSuggestionItem {
        val type = parseType(searchLocation.type)
        val suggestionItem = LocationSuggestionItem(
            address = toAddress(searchLocation),
            type = type,
        )

        return if (type == LocationSuggestionType.MAP) {
            // copy keeps the address and type already built and only adds the viewport.
            suggestionItem.copy(
                viewPort = Viewport(
                    southWest = Point(
                        lat = searchLocation.southwestLatitude,
                        lon = searchLocation.southwestLongitude
                    ),
                    northEast = Point(
                        lat = searchLocation.northeastLatitude,
                        lon = searchLocation.northeastLongitude
                    )
                )
            )
        } else {
            suggestionItem
        }
    }

    /**
     * Copies the address back field by field. A missing point gives 0.0 for both coordinates, so a
     * null point yields latitude 0.0 and longitude 0.0.
     */
    @JvmStatic
    fun toSearchLocation(locationSuggestionItem: LocationSuggestionItem): SearchLocation {
        return SearchLocation().apply {
            zone = locationSuggestionItem.address.zone
            state = locationSuggestionItem.address.state
            neighborhood = locationSuggestionItem.address.neighborhood
            longitude = locationSuggestionItem.address.point?.lon ?: 0.0
            latitude = locationSuggestionItem.address.point?.lat ?: 0.0
            country = locationSuggestionItem.address.country
            city = locationSuggestionItem.address.city

            locationId = locationSuggestionItem.address.locationId
            level = locationSuggestionItem.address.level

            // Name and subtitle are computed, not copied. For a STREET item with neighborhood N,
            // city C and state S, name is the street and subTitle is "N, C, S".
            name = resolveName(locationSuggestionItem.type, locationSuggestionItem.address)
            subTitle =
                resolveSubTitle(locationSuggestionItem.type, locationSuggestionItem.address)

            // The enum is stored as its value string.
            type = locationSuggestionItem.type.value
            street = locationSuggestionItem.address.street
            stateAbbreviation = locationSuggestionItem.address.stateAcronym

            // Only MAP items carry viewport corners, and any missing corner coordinate falls back
            // to 0.0. Name is assigned again with the same call, so its value does not change.
            if (locationSuggestionItem.type == LocationSuggestionType.MAP) {
                name = resolveName(locationSuggestionItem.type, locationSuggestionItem.address)
                southwestLatitude = locationSuggestionItem.viewPort?.southWest?.lat ?: 0.0
                southwestLongitude = locationSuggestionItem.viewPort?.southWest?.lon ?: 0.0
                northeastLatitude = locationSuggestionItem.viewPort?.northEast?.lat ?: 0.0
                northeastLongitude = locationSuggestionItem.viewPort?.northEast?.lon ?: 0.0
            }
        }
    }

    /**
     * maxScore is copied, and the type becomes a short code from toGroupCode. Every location goes
     * through toSearchLocation, keeping its order.
     */
    @JvmStatic
    fun toSearchLocationGroup(locationSuggestionGroup: LocationSuggestionGroup): SearchLocationList {
        return SearchLocationList().apply {
            maxScore = locationSuggestionGroup.maxScore
            group = toGroupCode(locationSuggestionGroup.type)
            locationList = locationSuggestionGroup.locations.map { locationSuggestionItem ->
                toSearchLocation(locationSuggestionItem)
            }
        }
    }

    /**
     * Maps each item in order; an empty list gives an empty list.
     */
    @JvmStatic
    fun toSearchLocations(locations: List<LocationSuggestionItem>): List<SearchLocation> {
        return locations.map { locationSuggestionItem ->
            toSearchLocation(locationSuggestionItem)
        }
    }

    // Helpers

    fun toAddress(searchLocation: SearchLocation): Address {
        // The point source is always "mapper", whatever the source location was.
        val point = Point(
            lat = searchLocation.latitude,
            lon = searchLocation.longitude,
            source = "mapper"
        )

        // Null fields become empty strings, so Address never holds null here. zipCode is always
        // empty, and precision and source are always these fixed values.
        return Address(
            city = searchLocation.city ?: "",
            level = searchLocation.level ?: "",
            country = searchLocation.country ?: "",
            point = point,
            locationId = searchLocation.locationId ?: "",
            name = searchLocation.name ?: "",
            neighborhood = searchLocation.neighborhood ?: "",
            state = searchLocation.state ?: "",
            street = searchLocation.street ?: "",
            zone = searchLocation.zone ?: "",
            stateAcronym = searchLocation.stateAbbreviation ?: "",
            zipCode = "",
            precision = "Precision_NONE",
            source = "AddressSource_NONE",
        )
    }

    /**
     * Types not listed, MAP among them, get an empty group code.
     */
    fun toGroupCode(type: LocationSuggestionType): String = when (type) {
        LocationSuggestionType.CITY -> "PPL"
        LocationSuggestionType.NEIGHBORHOOD -> "NBH"
        LocationSuggestionType.STREET -> "STR"
        LocationSuggestionType.POIS -> "POI"
        else -> ""
    }

    /**
     * MAP gets a fixed title instead of an address field. Null address fields become empty strings
     * through orEmpty.
     */
    fun resolveName(type: LocationSuggestionType, address: Address): String = when (type) {
        LocationSuggestionType.STREET -> address.street.orEmpty()
        LocationSuggestionType.NEIGHBORHOOD -> address.neighborhood.orEmpty()
        LocationSuggestionType.CITY -> address.city.orEmpty()
        LocationSuggestionType.MAP -> LOCATION_TITLE_MAP
        else -> ""
    }

    /**
     * The subtitle lists the levels above the named one: a NEIGHBORHOOD with city C and state S
     * gives "C, S", and a CITY gives just its state.
     */
    fun resolveSubTitle(type: LocationSuggestionType, address: Address): String = when (type) {
        LocationSuggestionType.STREET -> "${address.neighborhood}, ${address.city}, ${address.state}"
        LocationSuggestionType.NEIGHBORHOOD -> "${address.city}, ${address.state}"
        LocationSuggestionType.CITY -> address.state.orEmpty()
        else -> ""
    }

    /**
     * Delegates to the toLocationSuggestionType extension, which decides what any given string
     * maps to.
     */
    fun parseType(typeVal: String): LocationSuggestionType = typeVal.toLocationSuggestionType()


    /**
     * Display title for MAP suggestions, used by resolveName.
     */
    private const val LOCATION_TITLE_MAP = "Localização atual do Mapa"

}
