package com.jalderex.madmetrics.events.consumers.listing

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Address
import com.jalderex.madmetrics.model.consumers.BusinessType
import com.jalderex.madmetrics.model.consumers.NormalizedAddress

/**
 * Fired when the user access a resultant listing.
 *
 * @param screenName the page category of the given context
 * @param address the address of the listing
 * @param listingId the ID of the listing
 * @param listingType the type of the listing
 * @param status the current status of the listing
 * @param advertiserId the advertiser ID
 * @param unitTypes the available unit types of the listing
 * @param businessTypes the available business types of the listing
 * @param areas the available areas of the listing
 * @param suites the available suites of the listing
 * @param constructionStatus the construction status of the listing
 * @param bedrooms the available bedrooms of the listing
 * @param businessTypeContext the business type context of the events dimensions
 * @param bathrooms the available bathrooms of the listing
 * @param condoFees the available codominium fees of the listing
 * @param iptuPrices the available IPTU prices of the listing
 * @param salePrices the available sale prices of the listing
 * @param amenities the available amenities of the listing
 * @param parkingSpaces the available parking spaces of the listing
 * @param rentalPrices the available rental prices of the listing
 * @param legacyAdvertiserId the advertiser ID from the old system | when available
 * @param normalizedAddress the normalized address from the listing | when available
 * @param stamps the stamps of the listing
 */
class ListingRenderedEvent(
    screenName: PageCategory,
    private val address: Address?,
    private val listingId: String,
    private val listingType: String,
    private val status: String?,
    private val advertiserId: String,
    private val unitTypes: List<String>,
    private val businessTypes: List<BusinessType>,
    private val areas: List<Long>,
    private val suites: List<Int>,
    private val constructionStatus: String?,
    private val bedrooms: List<Int>,
    private val businessTypeContext: BusinessType?,
    private val bathrooms: List<Int>,
    private val condoFees: List<Int>,
    private val iptuPrices: List<Int>,
    private val salePrices: List<Long>,
    private val amenities: List<String>,
    private val parkingSpaces: List<Int>,
    private val rentalPrices: List<Long>,
    private val legacyAdvertiserId: String?,
    private val normalizedAddress: NormalizedAddress?,
    private val stamps: List<String>?
) : Event {

    override val name = "ListingRendered"
    override val version: EventVersion = EventVersion(14)
    override val type = "PAGEVIEW"
    /**
     * screenName is a plain constructor parameter, not a property, and this is its only use.
     */
    override val pageCategory: PageCategory = screenName
    /**
     * Both keys are always present. A missing address or normalized address is sent as a null
     * value rather than dropped from the map.
     */
    override val dimensions: Map<String, Any?>?
        get() {
            return mapOf(
                "address" to address?.toMap(),
                "normalized_address" to normalizedAddress?.toMap()
            )
        }
    /**
     * Each read builds a new map. The nullable fields (status, constructionStatus,
     * legacyAdvertiserId, stamps) are kept as null, so a null stamps list stays distinct from an
     * empty one. businessTypes is flattened to its values; for example, two types give a
     * two-element list of strings. Unlike LeadClickedEvent, a missing businessTypeContext is sent
     * as null here, not as an empty string. Areas and sale and rental prices are Long lists, while
     * condo fees and IPTU prices are Int lists.
     */
    override val metrics: Map<String, Any?>?
        get() {
            return mapOf(
                "areas" to areas,
                "suites" to suites,
                "status" to status,
                "bedrooms" to bedrooms,
                "bathrooms" to bathrooms,
                "amenities" to amenities,
                "unit_types" to unitTypes,
                "listing_id" to listingId,
                "condo_fees" to condoFees,
                "iptu_prices" to iptuPrices,
                "sale_prices" to salePrices,
                "listing_type" to listingType,
                "advertiser_id" to advertiserId,
                "rental_prices" to rentalPrices,
                "business_types" to businessTypes.map { it.value },
                "parking_spaces" to parkingSpaces,
                "construction_status" to constructionStatus,
                "legacy_advertiser_id" to legacyAdvertiserId,
                "business_type_context" to businessTypeContext?.value,
                "stamps" to stamps
            )
        }
}
