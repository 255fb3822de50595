/*
 * Builds a paged listing search, runs it through the listings interactor and marks each returned
 * listing against the user's favorite ids. requestPropertiesFilters is the entry point. It calls
 * getPropertiesFilter, which builds FilterParams from the stored filter defaults plus either a map
 * viewport or the saved location history. getPropertyResult then repackages the SearchResponse as
 * a PropertyResult, which is zipped with the favorites id list. Both the search Single and the
 * favorites Single are wrapped with mainThreadSafe and autoRetry(1).
 */
package com.project.vivareal.core.net.request

import com.google.android.gms.maps.model.LatLng
import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.common.FilterBuilder
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.ext.autoRetry
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.ext.toPoint
import com.project.vivareal.core.net.responses.SearchResponse
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyCount
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.koin.java.KoinJavaComponent.inject

class RequestProperties {

    /**
     * Koin resolves these dependencies lazily, on first use.
     */
    private val analyticsManager by inject(IAnalyticsManager::class.java)
    private val getLocationSuggestionSavedHistoryInteractor by inject(GetLocationSuggestionSavedHistoryInteractor::class.java)
    private val getListingsInteractor by inject(GetListingsInteractor::class.java)
    private val loadFilterParamsInteractor by inject(LoadFilterParamsInteractor::class.java)
    private val favoriteListingsInteractor by inject(GetFavoriteListingsInteractor::class.java)

    /**
     * Overwritten with the requested page on every getPropertiesFilter call.
     */
    private var page: Int = 0

    /**
     * The returned Single emits only after both the search and the favorites lookup succeed,
     * because zipWith errors if either source errors.
     */
    fun requestPropertiesFilters(
        northEast: LatLng? = null,
        southWest: LatLng? = null,
        page: Int,
        isMapRequest: Boolean,
        cityLevel: Boolean = false,
        discountOnly: Boolean = false,
        amenities: List<String> = emptyList()
    ): Single<PropertyResult> {

        val startTime = System.currentTimeMillis()
        return getPropertiesFilter(northEast, southWest, page, isMapRequest, cityLevel, discountOnly, amenities)
            .map {
                getPropertyResult(it, startTime, isMapRequest)
            }.zipWith(
                favoriteListingsInteractor.execute().map { favorites -> favorites.map { it.id } }.mainThreadSafe().autoRetry(1),
                BiFunction<PropertyResult, List<String?>, PropertyResult> { result, favorites ->
                    // Flags the listings that are among the user's favorites
                    result.propertyList = result.propertyList.map { property ->
                        property.isFavoritePack = property.packId?.let { it in favorites } ?: false
                        // Both the pack id and the listing id are checked against the same
                        // favorites id list, and a null id counts as not favorite. Example:
                        // favorites ["a","b"] and a property with propertyId "b" and packId null
                        // give isSaved true and isFavoritePack false.
                        property.isSaved = property.propertyId?.let { it in favorites } ?: false
                        property
                    }

                    result
                })
    }

    private fun getPropertiesFilter(
        northEast: LatLng?,
        southWest: LatLng?,
        page: Int,
        isMapRequest: Boolean,
        cityLevel: Boolean = false,
        discountOnly: Boolean = false,
        amenities: List<String>
    ): Single<SearchResponse> {

        // The qualifier is needed because the page parameter shadows the field.
        this@RequestProperties.page = page

        // Page 0 is the first page, so the pagination event is sent only for later pages.
        if (page > 0) {
            analyticsManager.paginationApplied(
                page
            )
        }

        var addresses: MutableList<Address>? = null

        val suggestionList = getLocationSuggestionSavedHistoryInteractor.execute()

        // Falls back to an empty FilterParams when no filters are stored.
        val queryDefault = loadFilterParamsInteractor.execute() ?: FilterParams()

        // The offset is page times the page size of 35. For example, page 2 gives from 70 and
        // covers results 70 to 104.
        val params = FilterParams.Builder(queryDefault)
            .withFrom(page * 35)
            .withSize(35)
            .withCategoryPage("RESULT")
            .withDevelopmentsSize(5)
            .withIncludeFields(FilterBuilder.INCLUDE_FIELDS)
            .withAmenities(amenities)
            .withCityWiseStreet()

        // A viewport is used only when both corners are given, and it takes the south-west point
        // first. Otherwise the search is located by the saved suggestion history.
        if (northEast != null && southWest != null) {
            params.withViewport(Viewport(southWest.toPoint(), northEast.toPoint()))
        } else {
            addresses = suggestionList.mapTo(mutableListOf(),
                {
                    // Copies each history address field by field. The point is rebuilt from lat
                    // and lon with an empty third argument, and a null number becomes "".
                    Address(
                        city = it.address.city,
                        complement = it.address.complement,
                        country = it.address.country,
                        district = it.address.district,
                        geoJson = it.address.geoJson,
                        level = it.address.level,
                        locationId = it.address.locationId,
                        name = it.address.name,
                        neighborhood = it.address.neighborhood,
                        point = it.address.point?.let { point ->
                            Point(point.lat, point.lon, "")
                        },
                        precision = it.address.precision,
                        source = it.address.source,
                        state = it.address.state,
                        stateAcronym = it.address.stateAcronym,
                        street = it.address.street,
                        zipCode = it.address.zipCode,
                        zone = it.address.zone,
                        number = it.address.number ?: ""
                    )
                })
            // An empty history yields an empty address list rather than null.
            params.withAddresses(addresses)
        }

        return getListingsInteractor.execute(params.build(), true)
            .mainThreadSafe()
            .autoRetry(1)
            .map {
                SearchResponse(it).also {
                    // mix is force-unwrapped, so a response with a null mix throws here and the
                    // Single errors.
                    it.mix = it.mix?.map {
                        it.apply {
                            resourceId2 = it.resourceId2
                        }
                    }!!.toMutableList()
                }
            }
    }


    /**
     * Copies the listings, the mix and the five counts into a PropertyResult.
     */
    private fun getPropertyResult(searchResponse: SearchResponse, startTime: Long, isMapRequest: Boolean): PropertyResult {

        val properties = searchResponse.listings
        val mix = searchResponse.mix

        val propertyCount = PropertyCount(
            searchResponse.listingsCount,
            searchResponse.developmentCount,
            searchResponse.nearbyCount,
            searchResponse.expansionCount,
            searchResponse.mixCount
        )

        return PropertyResult(
            properties,
            mix,
            propertyCount
        )
    }

    /**
     * The fields are mutable so the favorites zip step can replace propertyList in place.
     */
    class PropertyResult(
        var propertyList: List<Property>,
        var propertyMix: List<Property>,
        var propertyCount: PropertyCount
    )
}
