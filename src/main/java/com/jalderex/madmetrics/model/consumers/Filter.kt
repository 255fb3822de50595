package com.jalderex.madmetrics.model.consumers

/**
 * Filter data class representing the filters the user has applied
 *
 * @param businessType the [BusinessType] of the filter. Note this field is not null but can be an empty string.
 * @param addresses the address filters applied by the user (cannot be null).
 * @param parkingSpaces the parking spaces values the user has selected
 * @param bedrooms the bedrooms values the user has selected
 * @param bathrooms the bathroom values the user has selected
 * @param suites the suites values the user has selected
 * @param amenities the amenities filters the user has selected
 * @param searchTerms the search terms the user has entered
 * @param filterCategories the filter category
 * @param sort the listing order
 */
data class Filter(
    val businessType: BusinessType,
    val listingTypes: List<String>,
    val unitTypes: List<String>? = null,
    val metadata: List<String>? = null,
    val addresses: List<Address>,
    val normalizedAddresses: List<NormalizedAddress>? = null,
    val advertiserId: String? = null,
    val rankingType: String? = null,
    val constructionStatuses: List<String>? = null,
    val fromPrice: Long? = null,
    val toPrice: Long? = null,
    val fromArea: Int? = null,
    val toArea: Int? = null,
    val parkingSpaces: List<Int>? = null,
    val bedrooms: List<Int>? = null,
    val bathrooms: List<Int>? = null,
    val suites: List<Int>? = null,
    val amenities: List<String>? = null,
    val searchTerms: List<String>? = null,
    val filterCategories: List<String>? = null,
    val sort: String? = null,
    val campaign: String? = null
) {
    /**
     * Returns this Filter as a Map
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "business_type" to businessType.value,
        "listing_types" to listingTypes,
        "unit_types" to unitTypes,
        "metadata" to metadata,
        "addresses" to addresses.map(Address::toMap),
        "normalized_addresses" to normalizedAddresses?.map(NormalizedAddress::toMap),
        "advertiser_id" to advertiserId,
        "ranking_type" to rankingType,
        "construction_statuses" to constructionStatuses,
        "from_price" to fromPrice,
        "to_price" to toPrice,
        "from_area" to fromArea,
        "to_area" to toArea,
        "parking_spaces" to parkingSpaces,
        "bedrooms" to bedrooms,
        "bathrooms" to bathrooms,
        "suites" to suites,
        "amenities" to amenities,
        "search_terms" to searchTerms,
        "filter_categories" to filterCategories,
        "sort" to sort,
        "campaign" to campaign
    )
}
