/*
 * Converts cloud listing and location-suggestion responses into domain entities and fills their
 * display labels from a Glossary. ListingResponse.toListing is the core step: both toListings
 * variants and RecommenderResponse.withGlossary call it once per listing. It uses findCampaigns
 * and toCampaign to resolve stamps, and pricePeriodWithGlossary to label rental periods. The
 * ListingsResponse variant keys the response's seasonal campaigns by stamp, while recommendations
 * pass no map, so their listings carry no campaigns. Location suggestions are split into four
 * typed groups by toGroups, and withGlossary then rewrites each group's addresses with state names
 * from the glossary.
 */
package com.jalderex.core.domain.ext

import com.jalderex.core.data.datasource.cloud.entity.ListingResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingsResponse
import com.jalderex.core.data.datasource.cloud.entity.UnparsedListingKt.buildUnparsedListing
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Campaign
import com.jalderex.core.domain.entity.listing.Listing
import com.jalderex.core.domain.entity.listing.PricingInfo
import com.jalderex.core.domain.entity.listing.SeasonalCampaign
import com.jalderex.core.domain.entity.recommendations.Recommender
import com.jalderex.core.domain.entity.recommendations.response.RecommenderResponse
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionGroup
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionResponse

/**
 * Media entries whose imageUrl is null are dropped, so imagesUrl can be shorter than medias.
 */
private fun toCampaign(campaign: SeasonalCampaign) =
    Campaign(
        id = campaign.id,
        active = campaign.active,
        name = campaign.name,
        stamp = campaign.stamp,
        imagesUrl = campaign.medias.mapNotNull { it.imageUrl })

/**
 * Looks up each stamp in the map, skips stamps with no match and keeps stamp order; for example,
 * stamps [a, b] with only b in the map give one Campaign. A null map or null stamps give an empty
 * list.
 */
private fun findCampaigns(
    campaigns: Map<String, SeasonalCampaign>?,
    stamps: List<String>?
): List<Campaign> =
    stamps?.mapNotNull {
        campaigns?.get(it)?.let { campaign -> toCampaign(campaign) }
    } ?: listOf()

/**
 * Nullable list fields default to empty without their null entries, a null legacyId becomes "", and
 * media with an empty url are dropped.
 */
fun ListingResponse.toListing(
    glossary: Glossary,
    campaignsMap: Map<String, SeasonalCampaign>? = null
) =
    try {
        // Any exception thrown while building, including one from the glossary lookups, is caught
        // and replaced by buildUnparsedListing(), so one bad entry never aborts the list mappings
        // that call this.
        Listing(
            account = account,
            address = listing.address,
            originalAddress = listing.originalAddress,
            advertiserId = listing.advertiserId,
            advertiserContact = listing.advertiserContact,
            amenities = glossary.toAmenityItems(listing.amenities),
            bathrooms = listing.bathrooms?.filterNotNull() ?: emptyList(),
            bedrooms = listing.bedrooms?.filterNotNull() ?: emptyList(),
            buildings = listing.buildings,
            campaigns = if (campaignsMap == null) {
                // Without a map no campaigns are resolved, yet campaignTrackIds below still
                // carries every non-null stamp.
                listOf()
            } else {
                findCampaigns(campaignsMap, listing.stamps?.filterNotNull())
            },
            constructionStatus = glossary.getConstructionStatus(listing.constructionStatus),
            contractType = listing.contractType,
            createdAt = listing.createdAt,
            description = listing.description,
            displayAddressType = listing.displayAddressType,
            externalId = listing.externalId,
            id = listing.id,
            legacyId = listing.legacyId ?: "",
            medias = medias.filterNot { it.url.isEmpty() },
            floors = listing.floors?.filterNotNull() ?: emptyList(),
            updatedAt = listing.updatedAt,
            link = link,
            campaignTrackIds = listing.stamps?.filterNotNull() ?: emptyList(),
            status = listing.status,
            listingType = listing.listingType,
            parkingSpaces = listing.parkingSpaces?.filterNotNull() ?: emptyList(),
            pricingInfos = listing.pricingInfos.map {
                pricePeriodWithGlossary(it, glossary)
            },
            publicationType = glossary.getPublicationType(listing.publicationType),
            showPrice = listing.showPrice,
            suites = listing.suites?.filterNotNull() ?: emptyList(),
            title = listing.title,
            totalAreas = listing.totalAreas?.filterNotNull() ?: emptyList(),
            unitTypes = listing.unitTypes,
            unitSubTypes = listing.unitSubTypes,
            usageTypes = listing.usageTypes,
            usableAreas = listing.usableAreas.filterNotNull(),
            propertyType = listing.propertyType,
            unitsOnTheFloor = listing.unitsOnTheFloor,
            whatsappNumber = listing.whatsappNumber,
            deliveredAt = listing.deliveredAt
        )
    } catch (e: Exception) {
        buildUnparsedListing()
    }

/**
 * Mutates this group in place by replacing locations, and returns the same instance. getState
 * yields a pair: its first is used as the state acronym and its second supplies the singular state
 * name. Null address fields become empty strings, while point, number and each item's own type
 * pass through unchanged.
 */
fun LocationSuggestionGroup.withGlossary(glossary: Glossary): LocationSuggestionGroup {
    val localGlossary = glossary
    this.locations = locations.map {
        val state =
            localGlossary.getState(it.address.state)
        LocationSuggestionItem(
            address = Address(
                city = it.address.city ?: "",
                complement = it.address.complement ?: "",
                country = it.address.country ?: "",
                district = it.address.district ?: "",
                geoJson = it.address.geoJson ?: "",
                level = it.address.level ?: "",
                locationId = it.address.locationId ?: "",
                name = if (this.type == LocationSuggestionType.POIS) {
                    // Only POI suggestions keep their own name; every other group type shows the
                    // state's singular name as the address name.
                    it.address.name
                } else {
                    state.second.singular
                },
                neighborhood = it.address.neighborhood ?: "",
                point = it.address.point,
                precision = it.address.precision ?: "",
                source = it.address.source ?: "",
                state = state.second.singular,
                stateAcronym = state.first,
                street = it.address.street ?: "",
                zipCode = it.address.zipCode ?: "",
                zone = it.address.zone ?: "",
                number = it.address.number
            ),
            type = it.type
        )
    }.toMutableList()
    return this
}

/**
 * Always returns four groups in the fixed order city, neighborhood, street, POIs, and every item
 * gets its group's type.
 */
fun LocationSuggestionResponse.toGroups(): List<LocationSuggestionGroup> = listOf(
    LocationSuggestionGroup(
        maxScore = this.city.maxScore,
        type = LocationSuggestionType.CITY,
        locations = this.city.result.locations.map {
            LocationSuggestionItem(
                address = it.address,
                type = LocationSuggestionType.CITY
            )
        }.toMutableList()
    ),
    LocationSuggestionGroup(
        maxScore = this.neighborhood.maxScore,
        type = LocationSuggestionType.NEIGHBORHOOD,
        locations = this.neighborhood.result.locations.map {
            LocationSuggestionItem(
                address = it.address,
                type = LocationSuggestionType.NEIGHBORHOOD
            )
        }.toMutableList()
    ),
    LocationSuggestionGroup(
        maxScore = this.street.maxScore,
        type = LocationSuggestionType.STREET,
        locations = this.street.result.locations.map {
            LocationSuggestionItem(
                address = it.address,
                type = LocationSuggestionType.STREET
            )
        }.toMutableList()
    ),
    LocationSuggestionGroup(
        maxScore = this.pois?.maxScore ?: 0.0,
        type = LocationSuggestionType.POIS,
        locations = this.pois?.result?.pois?.map {
            // POIs are optional: when the pois section or its list is null, the group still
            // appears with maxScore 0.0 and no locations.
            LocationSuggestionItem(
                address = it.address,
                type = LocationSuggestionType.POIS
            )
        }?.toMutableList() ?: mutableListOf()
    )
)

/**
 * Returns a copy whose rentalInfo.displayPeriod holds the glossary's singular label for the rental
 * period key.
 */
fun pricePeriodWithGlossary(
    priceInfo: PricingInfo,
    glossary: Glossary
): PricingInfo {
    // The inner return leaves the function; without rentalInfo or period the input comes back
    // unchanged, and a period missing from the glossary gives a null display period.
    return priceInfo.rentalInfo?.period?.let { period ->
        return priceInfo.copy(
            rentalInfo = priceInfo.rentalInfo.copy(
                displayPeriod = glossary.period?.get(period)?.singular
            )
        )
    } ?: priceInfo
}

/**
 * Maps every response independently with the same campaign map; a null map leaves all listings
 * without campaigns.
 */
fun List<ListingResponse>.toListings(
    glossary: Glossary,
    campaignsMap: Map<String, SeasonalCampaign>?
): List<Listing> = this.map {
    it.toListing(glossary, campaignsMap)
}.toList()

fun ListingsResponse.toListings(glossary: Glossary): List<Listing> =
    this.search.result.listings.map {
        // The stamp-keyed map is rebuilt for each listing; with associateBy a repeated stamp keeps
        // the last campaign, and null seasonalCampaigns gives the listings no campaigns.
        it.toListing(
            glossary,
            this.seasonalCampaigns?.associateBy { campaign ->
                campaign.stamp
            })
    }.toList()

/**
 * Scores are dropped; the listings keep the server's order.
 */
fun RecommenderResponse.withGlossary(glossary: Glossary): Recommender = Recommender(
    type = type,
    description = description,
    version = version,
    properties = properties.map { it.listing.toListing(glossary) }.toMutableList()
)
