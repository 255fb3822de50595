/*
 * Converts app search data into the analytics library's Filter, Address, NormalizedAddress and
 * Pagination models. toFilter builds a Filter from a flat string map of search parameters, and
 * toMadMetricsFilter builds one from a PropertyFilter plus the last search locations held in
 * SystemPreferences. Both build addresses first and then copy them field by field into normalized
 * addresses, so the two lists match one to one.
 */
package com.project.vivareal.core.common

import com.jalderex.madmetrics.model.consumers.Address
import com.jalderex.madmetrics.model.consumers.BusinessType
import com.jalderex.madmetrics.model.consumers.Filter
import com.jalderex.madmetrics.model.consumers.NormalizedAddress
import com.jalderex.madmetrics.model.consumers.Pagination
import com.project.vivareal.pojos.PropertyFilter
import com.project.vivareal.pojos.SearchLocation
import org.koin.java.KoinJavaComponent

object AnalyticsMapper {

    /**
     * Koin resolves this lazily on first use, so Koin must be started before toMadMetricsFilter
     * runs.
     */
    private val systemPreferences: SystemPreferences by KoinJavaComponent.inject(SystemPreferences::class.java)

    /**
     * One Address per search location, with the free-text address split into street and number;
     * valueZone is always null.
     */
    private fun getAddresses(
        locations: List<SearchLocation>,
    ) = locations.map { location ->
        Address(
            zone = location.zone,
            city = location.city,
            state = location.state,
            street = location.normalizedStreetName(),
            country = location.country,
            valueZone = null,
            neighborhood = location.neighborhood,
            streetNumber = location.streetNumber()
        )
    }

    /**
     * Only the exact id "RENTA" maps to RENTAL; any other id becomes SALE.
     */
    private fun getBusinessType(
        businessId: String
    ) = if (businessId == "RENTA") BusinessType.RENTAL else BusinessType.SALE

    private fun getNormalizedAddresses(addresses: List<Address>) = addresses.map { address ->
        NormalizedAddress(
            zone = address.zone,
            city = address.city,
            state = address.state,
            street = address.street,
            country = address.country,
            valueZone = address.valueZone,
            neighborhood = address.neighborhood,
            streetNumber = address.streetNumber
        )
    }

    /**
     * Takes the text before the first comma, so "A, 10" gives "A"; with no comma the whole address
     * is returned, and a null address gives null.
     */
    fun SearchLocation.normalizedStreetName(): String? {
        val pattern = ","
        return this.address?.split(pattern.toRegex())?.firstOrNull()
    }

    /**
     * Takes the second comma-separated part, so "A, 10" gives " 10" with its leading space kept;
     * null when there is no comma.
     */
    fun SearchLocation.streetNumber(): String? {
        val pattern = ","
        return this.address?.split(pattern.toRegex())?.getOrNull(1)
    }

    fun Map<String, String>.toFilter(): Filter {
        // Only the exact value "SALE" selects SALE; a missing key or any other value gives RENTAL.
        val businessType = get("business").run {
            if (this == BusinessType.SALE.name) BusinessType.SALE else BusinessType.RENTAL
        }
        val listingType = listOfNotNull(get("listingType"))
        val unitTypes = listOfNotNull(get("unitTypes"))
        // Always exactly one Address, even with no address keys, in which case its mapped fields
        // are null.
        val addresses = listOf(
            Address(
                zone = get("addressZone"),
                city = get("addressCity"),
                state = get("addressState"),
                street = get("addressStreet"),
                neighborhood = get("addressNeighborhood")
            ),
        )
        val normalizedAddresses = getNormalizedAddresses(addresses)
        // Only the key's presence counts, not its value; without it metadata is null rather than
        // empty.
        val metadata = if (containsKey("hasVideosOrVirtualTour")) listOf("VIDEO AND VIRTUAL TOUR") else null
        // Missing bounds default to 0, while a non-numeric value makes toInt or toLong throw out
        // of toFilter; for a map with only "priceMin" to "1000", fromPrice is 1000 and toPrice is
        // 0.
        val uMin = get("usableAreasMin")?.toInt() ?: 0
        val priceMin = get("priceMin")?.toLong() ?: 0L
        val uMax = get("usableAreasMax")?.toInt() ?: 0
        val priceMax = get("priceMax")?.toLong() ?: 0L
        // Map values are non-null, so each of these lists holds one element, 0 when the key is
        // absent.
        val bathrooms = if (containsKey("bathrooms")) get("bathrooms")?.toInt() else 0
        val bedrooms = if (containsKey("bedrooms")) get("bedrooms")?.toInt() else 0
        val parkingSpace = if (containsKey("parkingSpaces")) get("parkingSpaces")?.toInt() else 0
        return Filter(
            businessType = businessType,
            listingTypes = listingType,
            unitTypes = unitTypes,
            metadata = metadata,
            addresses = addresses,
            normalizedAddresses = normalizedAddresses,
            fromPrice = priceMin,
            toPrice = priceMax,
            fromArea = uMin,
            toArea = uMax,
            parkingSpaces = listOfNotNull(parkingSpace),
            bedrooms = listOfNotNull(bedrooms),
            bathrooms = listOfNotNull(bathrooms)
        )
    }

    fun PropertyFilter.toMadMetricsFilter(): Filter {
        val businessType = getBusinessType(this.businessId)
        val listingTypes = listOf(if (this.isDevelopmentUnit) "DEVELOPMENT" else "USED")
        val metadata = mutableListOf<String>()
        if (hasVideosOrVirtualTour()) {
            metadata.add("VIDEO AND VIRTUAL TOUR")
        }
        // Addresses come from the last search locations in preferences, not from this filter.
        val addresses = getAddresses(systemPreferences.lastSearchLocations)
        val normalizedAddresses = addresses.toNormalizedAddresses()
        val unitTypes = this.unityTypeIds
        // The area fields go to fromArea and toArea unchanged; the price strings go through
        // toLongOrNull, so a non-numeric price becomes null instead of throwing.
        val priceMin = initialArea
        val priceMax = finalArea
        val uMin = initialPrice?.toLongOrNull()
        val uMax = finalPrice?.toLongOrNull()
        val rooms = listOf(rooms)
        val bathrooms = listOf(bathrooms)
        val parkingSpace = listOf(garages)
        // The unnamed nulls fill Filter's parameters by position, so this call depends on the
        // constructor's parameter order.
        return Filter(
            businessType = businessType,
            listingTypes = listingTypes,
            unitTypes = unitTypes,
            metadata = metadata,
            addresses = addresses,
            normalizedAddresses = normalizedAddresses,
            null,
            null,
            null,
            fromPrice = uMin,
            toPrice = uMax,
            fromArea = priceMin,
            toArea = priceMax,
            parkingSpaces = parkingSpace,
            bedrooms = rooms,
            bathrooms = bathrooms,
            null,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Copies the pagination counters field by field into the analytics model.
     */
    fun com.project.vivareal.pojos.Pagination.toMadMetricsPagination() = Pagination(
        pageResults = this.pageResults,
        pagesCount = this.pagesCount,
        currentPage = this.currentPage,
        listingsCount = this.listingsCount
    )

    fun Address.toNormalizedAddress() = NormalizedAddress(
        zone = this.zone,
        city = this.city,
        state = this.state,
        street = this.street,
        country = this.country,
        neighborhood = this.neighborhood,
        streetNumber = this.streetNumber,
        valueZone = this.valueZone
    )

    /**
     * Same field copy as getNormalizedAddresses, but callable from outside this object.
     */
    fun List<Address>.toNormalizedAddresses() = map { it.toNormalizedAddress() }
}
