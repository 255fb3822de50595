/*
 * Collects search filters as string key-value pairs for a listing query. The nested Builder's
 * setters each write one or more keys into the shared outputMap and return the builder for
 * chaining. Besides the map, an instance holds a business string, an optional viewport and a list
 * of filter rules, and the builder writes all of them. withAddresses and withViewport exclude each
 * other: whichever runs last removes the other's keys. toQueryMap hands out the non-empty entries,
 * getLocationSuggestionItem reads the address keys back into a suggestion, and parceling writes
 * only a presence flag.
 */
package com.jalderex.core.domain.entity.filters

import android.os.Parcel
import android.os.Parcelable
import com.jalderex.core.data.datasource.cloud.entity.Facet
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.MetricUnit
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.ext.getCenter
import com.jalderex.core.domain.ext.putNotNullOrEmpty

open class FilterParams() : Parcelable {

    companion object {

        /**
         * Separator for every multi-value entry, so a list of A and B is sent as "A,B".
         */
        private const val DELIMITER = ","
        /**
         * Rules whose unitType equals this marker are left out of the unit and usage keys by
         * withFilterRules and withFilterRule, but they stay in the stored rule list.
         */
        val UNITTYPE_NONE = "UnitType_NONE"
        private const val KEY_ADDRESS_POINT_LAT = "addressPointLat"
        private const val KEY_ADDRESS_POINT_LON = "addressPointLon"

        @JvmField
        @Suppress("unused")
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<FilterParams> {
        /**
         * Reads only the flag written by writeToParcel. Any nonzero flag yields a new FilterParams
         * with an empty map, empty business, no viewport and no rules; a zero flag yields null.
         */
        override fun createFromParcel(source: Parcel): FilterParams? {
            val hasParams = source.readInt()
            return if (hasParams != 0) {
                FilterParams()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<FilterParams?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The value of each constant is the sort field name passed to FilterOrder. RELEVANCE has an
     * empty value and is never sent, because orderBy skips it.
     */
    enum class OrderType(val value: String) {
        AREA("usableAreas"),
        UPDATE_DATE("updatedAt"),
        PRICE("pricingInfos.price"),
        RELEVANCE("")
    }

    enum class OrderMethod(val value: String) {
        ASC("ASC"),
        DESC("DESC")
    }

    /**
     * Mutates one FilterParams in place. Setters can be called in any order, except where noted
     * (business before orderBy, and addresses versus viewport), and each returns the same builder.
     */
    open class Builder(businessType: String? = null) {

        var filterParams: FilterParams

        /**
         * A non-null businessType is written both to the "business" key and to the business field.
         * A null businessType leaves the business field at its empty default.
         */
        init {
            filterParams = FilterParams()

            businessType?.let {
                filterParams.outputMap["business"] = it
                filterParams.business = it
            }
        }

        /**
         * The delegated constructor first builds and fills a fresh instance, then this line swaps
         * it for the given one. The builder therefore edits the caller's object directly, and no
         * copy is made.
         */
        constructor (filterParams: FilterParams) : this(filterParams.business) {
            this.filterParams = filterParams
        }

        open fun withBusiness(business: String?): Builder {
            // A null business keeps the field's current value, while the map key is handed to
            // putNotNullOrEmpty as given.
            filterParams.business = business ?: filterParams.business

            filterParams.outputMap.putNotNullOrEmpty("business", business)

            return this
        }

        /**
         * Function that adds a list of facets to the query
         * @param facets
         * */
        fun withFacets(facets: List<Facet>): Builder {
            filterParams.outputMap.putNotNullOrEmpty("facets",
                    facets.joinToString(DELIMITER) { it.actualName })

            return this
        }

        fun withMetadata(data: Map<String, String>): Builder {
            data.forEach { item ->
                filterParams.outputMap.putNotNullOrEmpty(item.key, item.value)
            }

            return this
        }

        /**
         * Merges several maps key by key and keeps each distinct value once, in first-seen order.
         * For example, [{a=1, b=2}, {a=3}, {a=1}] gives a="1,3" and b="2".
         */
        fun withMultipleMetadata(data: List<Map<String, String>>): Builder {
            data.map { it.keys }.flatten().distinct().forEach { key ->
                filterParams.outputMap[key] = data.filter { key in it.keys }
                        .map { it[key] }
                        .distinct()
                        .joinToString(DELIMITER)
            }

            return this
        }

        /**
         * The cast is unchecked because T is erased. Asking for a subtype that the instance is not
         * fails with ClassCastException at the caller, not here.
         */
        open fun <T : FilterParams> build(): T = filterParams as T

        /**
         * This setter and the other positive-only ones below ignore zero and negative input. Such
         * input leaves any earlier value in place, so these setters cannot clear a key.
         */
        fun withBedrooms(bedrooms: Int): Builder {
            if (bedrooms > 0) {
                filterParams.outputMap["bedrooms"] = bedrooms.toString()
            }

            return this
        }

        fun withBathrooms(bathrooms: Int): Builder {
            if (bathrooms > 0) {
                filterParams.outputMap["bathrooms"] = bathrooms.toString()
            }

            return this
        }

        fun withPriceMin(priceMin: Int): Builder {
            if (priceMin > 0) {
                filterParams.outputMap["priceMin"] = priceMin.toString()
            }

            return this
        }

        fun withPriceMax(priceMax: Int): Builder {
            if (priceMax > 0) {
                filterParams.outputMap["priceMax"] = priceMax.toString()
            }

            return this
        }

        /**
         * Takes off a max price set earlier, as withPriceMax cannot.
         */
        fun withoutPriceMax(): Builder {
            filterParams.outputMap.remove("priceMax")

            return this
        }

        fun withRentalTotalPriceMax(rentalTotalPriceMax: Int): Builder {
            if (rentalTotalPriceMax > 0) {
                filterParams.outputMap["rentalTotalPriceMax"] = rentalTotalPriceMax.toString()
            }

            return this
        }

        fun withText(text: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("text", text)

            return this
        }

        /**
         * Unlike the count filters, the paging and size setters store any value, zero and negative
         * included.
         */
        fun withFrom(from: Int): Builder {
            filterParams.outputMap["from"] = from.toString()

            return this
        }

        fun withPage(page: Int): Builder {
            filterParams.outputMap["page"] = page.toString()

            return this
        }

        fun withQuery(query: String): Builder {
            filterParams.outputMap["q"] = query

            return this
        }

        fun withExternalId(externalId: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("externalId", externalId)

            return this
        }

        fun withSize(size: Int): Builder {
            filterParams.outputMap["size"] = size.toString()

            return this
        }

        fun withSuperPremiumSize(superPremiumSize: Int): Builder {
            filterParams.outputMap["superPremiumSize"] = superPremiumSize.toString()

            return this
        }

        fun withDevelopmentsSize(developmentsSize: Int): Builder {
            filterParams.outputMap["developmentsSize"] = developmentsSize.toString()

            return this
        }

        /**
         * For RELEVANCE nothing is written and any earlier "sort" stays. For PRICE the list holds
         * three parts, for example "pricingInfos.price", "ASC" and the business comparison. The
         * comparison reads business at call time, so withBusiness must come first.
         */
        fun orderBy(orderType: OrderType, orderMethod: OrderMethod): Builder {
            if (orderType != OrderType.RELEVANCE) {
                filterParams.outputMap.putNotNullOrEmpty("sort",
                        FilterOrder(listOfNotNull(orderType.value,
                                orderMethod.value,
                                getComparationValue(orderType)))
                                .toString())
            }

            return this
        }

        fun withAmenities(amenities: List<String>): Builder {
            filterParams.outputMap["amenities"] = amenities.joinToString(DELIMITER)

            return this
        }

        /**
         * Replaces the stored rules with the full list, marker rules included. The query keys come
         * from the non-marker rules, deduplicated by unitType so that the first rule wins. For
         * APARTMENT(a), APARTMENT(b) and HOME(c), this gives unitTypes "APARTMENT,HOME" and
         * unitSubTypes from a and c only.
         */
        fun withFilterRules(rules: List<FilterRule>): Builder {
            filterParams._filterRules.clear()
            filterParams._filterRules.addAll(rules)
            rules.filter { it.unitType != UNITTYPE_NONE }.distinctBy { it.unitType }
                    .also { filters ->
                        val subTypes = filters.map { it.unitSubTypes.orEmpty() }.flatten().distinct()
                        // When every rule is a marker, or the list is empty, the four unit and
                        // usage keys keep whatever values they had before.
                        if (filters.isNotEmpty()) {
                            filterParams.outputMap["unitTypes"] =
                                    filters.map { it.unitType }.joinToString(DELIMITER)
                            filterParams.outputMap["unitSubTypes"] = subTypes.joinToString(DELIMITER)
                            filterParams.outputMap["unitTypesV3"] =
                                    filters.map { it.unitTypeV3 }.joinToString(DELIMITER)
                            filterParams.outputMap["usageTypes"] =
                                    filters.map { it.usageType }.joinToString(DELIMITER)
                        }
                    }

            return this
        }

        /**
         * Keeps only this one rule. Each null field, or a marker unitType, leaves the matching
         * earlier key untouched instead of removing it.
         */
        fun withFilterRule(filterRule: FilterRule): Builder {
            filterParams._filterRules.clear()
            filterParams._filterRules.add(filterRule)

            if (filterRule.unitType != UNITTYPE_NONE) {
                filterRule.unitType?.let {
                    filterParams.outputMap["unitTypes"] = it
                }

                filterRule.unitSubTypes?.let {
                    filterParams.outputMap["unitSubTypes"] = it.joinToString(DELIMITER)
                }

                filterRule.unitTypeV3?.let {
                    filterParams.outputMap["unitTypesV3"] = it
                }

                filterRule.usageType?.let {
                    filterParams.outputMap["usageTypes"] = it
                }
            }

            return this
        }

        fun withUsageTypes(usageTypes: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("usageTypes", usageTypes)

            return this
        }

        fun withUnitTypes(unitTypes: List<String>?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("unitTypes", unitTypes?.joinToString(
                    DELIMITER))

            return this
        }

        fun withUnitTypes(unitTypes: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("unitTypes", unitTypes)

            return this
        }

        fun withUnitType(unitType: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("unitType", unitType)

            return this
        }

        fun withParkingSpaces(parkingSpaces: Int): Builder {
            if (parkingSpaces > 0) {
                filterParams.outputMap["parkingSpaces"] = parkingSpaces.toString()
            }

            return this
        }

        fun withUsableAreasMin(usableAreasMin: Int): Builder {
            if (usableAreasMin > 0) {
                filterParams.outputMap["usableAreasMin"] = usableAreasMin.toString()
            }

            return this
        }

        fun withUsableAreasMax(usableAreasMax: Int): Builder {
            if (usableAreasMax > 0) {
                filterParams.outputMap["usableAreasMax"] = usableAreasMax.toString()
            }

            return this
        }

        /**
         * False is never written, so an earlier "true" stays.
         */
        fun withVideosOrVirtualTour(hasVideosOrVirtualTour: Boolean): Builder {
            if (hasVideosOrVirtualTour) {
                filterParams.outputMap["hasVideosOrVirtualTour"] = hasVideosOrVirtualTour.toString()
            }

            return this
        }

        fun withAddressCity(addressCity: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("addressCity", addressCity)

            return this
        }

        fun withAddressState(addressState: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("addressState", addressState)

            return this
        }

        fun withAddressStreet(addressStreet: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("addressStreet", addressStreet)

            return this
        }

        fun withAddressZone(addressZone: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("addressZone", addressZone)

            return this
        }

        fun withAddressNeighborhood(addressNeighborhood: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("addressNeighborhood", addressNeighborhood)

            return this
        }

        fun withAddressLocationId(addressLocationId: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("addressLocationId", addressLocationId)

            return this
        }

        /**
         * A null point or a null coordinate is passed on as null to putNotNullOrEmpty for that
         * key.
         */
        fun withAddressPoint(addressPoint: Point?): Builder {
            filterParams.outputMap.putNotNullOrEmpty(KEY_ADDRESS_POINT_LAT,
                    addressPoint?.lat?.toString())
            filterParams.outputMap.putNotNullOrEmpty(KEY_ADDRESS_POINT_LON,
                    addressPoint?.lon?.toString())

            return this
        }

        fun withCityWiseStreet(): Builder {
            filterParams.outputMap["cityWiseStreet"] = "1"

            return this
        }

        fun withCategoryPage(categoryPage: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("categoryPage", categoryPage)

            return this
        }

        fun withListingType(listingType: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("listingType", listingType)

            return this
        }

        fun withFields(fields: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("fields", fields)

            return this
        }

        fun withIncludeFields(includeFields: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("includeFields", includeFields)

            return this
        }

        /**
         * The unit becomes a suffix, so 5 kilometres is sent as "5km" and 500 metres as "500m".
         */
        fun withRadius(radius: Int, metricUnit: MetricUnit): Builder {
            filterParams.outputMap.putNotNullOrEmpty("radius", when (metricUnit) {
                MetricUnit.KILOMETER -> "${radius}km"
                MetricUnit.METER -> "${radius}m"
            })

            return this
        }

        /**
         * Every field is joined across all addresses, with empty strings for missing parts, so
         * positions line up. For example, addresses (state SP, city X) and (state RJ, no city)
         * give addressState "SP,RJ" and addressCity "X,".
         */
        fun withAddresses(addresses: List<Address>): Builder {
            withAddressState(addresses.joinToString(DELIMITER) { it.state.orEmpty() })

            withAddressCity(addresses.joinToString(DELIMITER) { it.city.orEmpty() })

            withAddressStreet(addresses.joinToString(DELIMITER) { it.street.orEmpty() })

            withAddressLocationId(addresses.joinToString(DELIMITER) { it.locationId.orEmpty() })

            withAddressNeighborhood(addresses.joinToString(DELIMITER) { it.neighborhood.orEmpty() })

            filterParams.outputMap.putNotNullOrEmpty(KEY_ADDRESS_POINT_LAT,
                    addresses.joinToString(DELIMITER) { it.point?.lat?.toString().orEmpty() })

            filterParams.outputMap.putNotNullOrEmpty(KEY_ADDRESS_POINT_LON,
                    addresses.joinToString(DELIMITER) { it.point?.lon?.toString().orEmpty() })

            withAddressZone(addresses.joinToString(DELIMITER) { it.zone.orEmpty() })

            // Removes the viewport from both the map and the field, so a viewport set earlier does
            // not also constrain the address search.
            if (filterParams.outputMap.containsKey("viewport")) {
                filterParams.outputMap.remove("viewport")
            }
            filterParams.viewPort = null

            return this
        }

        fun withDisplayAddressType(display: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("display", display)

            return this
        }

        fun withLocations(locations: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("locations", locations)

            return this
        }

        fun withConstructionStatus(constructionStatus: String?): Builder {
            filterParams.outputMap.putNotNullOrEmpty("constructionStatus", constructionStatus)

            return this
        }

        /**
         * Sets both the field and the "viewport" key. It then drops every key containing
         * "address", which includes the point keys and any metadata key with that text. Calling
         * this after withAddresses therefore leaves only the viewport.
         */
        fun withViewport(viewport: Viewport): Builder {
            this.filterParams.viewPort = viewport

            filterParams.outputMap["viewport"] = viewport.toString()

            removeAddressKeys()

            return this
        }

        /**
         * Only PRICE sorting carries an extra part, and it scopes the price to the current
         * business.
         */
        private fun getComparationValue(orderType: OrderType): String? = when (orderType) {
            OrderType.PRICE -> "sortFilter:pricingInfos.businessType='${filterParams.business}'"
            else -> null
        }

        /**
         * Collects the keys first and removes them afterwards, because removing entries while
         * iterating the map with forEach would throw ConcurrentModificationException. The match is
         * case-sensitive, so a key containing "Address" but not "address" survives.
         */
        private fun removeAddressKeys() {
            val mk = mutableListOf<String>()

            filterParams.outputMap.forEach { element ->
                if (element.key.contains("address")) {
                    mk.add(element.key)
                }
            }

            mk.forEach { key ->
                filterParams.outputMap.remove(key)
            }
        }
    }

    var viewPort: Viewport? = null

    /**
     * Kept apart from the "business" key: withBusiness(null) leaves this field unchanged, and the
     * secondary Builder constructor reads it.
     */
    var business: String = ""

    /**
     * The getter returns this same list, typed as read-only. A reference taken earlier shows the
     * changes that later withFilterRules and withFilterRule calls make.
     */
    private val _filterRules = mutableListOf<FilterRule>()

    fun getFilterRules(): List<FilterRule> = _filterRules

    /**
     * Insertion-ordered, because mutableMapOf creates a LinkedHashMap, so query parameters keep
     * the order in which the setters first added them.
     */
    internal val outputMap = mutableMapOf<String, String>()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a presence flag is written, matching Creator, which reads nothing else back.
        dest.writeInt(1)
    }

    open fun getBusinessType(): String? = outputMap["business"]

    /**
     * Each missing address key becomes an empty string.
     */
    fun getLocationSuggestionItem(): LocationSuggestionItem {
        val city = outputMap["addressCity"] ?: ""

        val state = outputMap["addressState"] ?: ""

        val locationId = outputMap["addressLocationId"] ?: ""

        val street = outputMap["addressStreet"] ?: ""

        val neighbourhood = outputMap["addressNeighborhood"] ?: ""

        val zone = outputMap["addressZone"] ?: ""

        val point = viewPort?.let { viewport -> viewport.getCenter() }
                ?: Point(outputMap[KEY_ADDRESS_POINT_LAT]?.toDoubleOrNull() ?: 0.toDouble(),
                        outputMap[KEY_ADDRESS_POINT_LON]?.toDoubleOrNull() ?: 0.toDouble(),
                        "filterParams")

        val address = Address(city = city,
                state = state,
                locationId = locationId,
                street = street,
                neighborhood = neighbourhood,
                zone = zone,
                point = point)

        return LocationSuggestionItem(address, getLocationSuggestionTypeByMapValues(), viewPort)
    }

    /**
     * The first matching branch wins, and only key presence is tested, not emptiness. With state,
     * city and neighborhood set but no street, the result is NEIGHBORHOOD. With state and city
     * only, the result is CITY. A street key alone gives STREET.
     */
    private fun getLocationSuggestionTypeByMapValues() = when {
        outputMap.containsKey("viewport") -> LocationSuggestionType.MAP
        outputMap.containsKey("addressState") && !outputMap.containsKey("addressCity") -> LocationSuggestionType.STATE
        outputMap.containsKey("addressCity") && !outputMap.containsKey("addressNeighborhood") -> LocationSuggestionType.CITY
        outputMap.containsKey("addressNeighborhood") && !outputMap.containsKey(
                "addressStreet") -> LocationSuggestionType.NEIGHBORHOOD
        outputMap.containsKey("addressStreet") -> LocationSuggestionType.STREET
        else -> LocationSuggestionType.NONE
    }

    /**
     * Returns a new map without empty values, so an empty amenities list, stored as "", is not
     * sent. Changes to the returned map do not reach outputMap.
     */
    fun toQueryMap() = outputMap.filter { item -> item.value.isNotEmpty() }
}
