/*
 * Holds one property listing as an immutable value, with properties for the advertiser, location,
 * unit counts, areas, prices, campaigns, media and timestamps, and no logic of its own.
 */
package com.jalderex.core.domain.entity.listing

import com.jalderex.core.domain.entity.glossary.AmenityItem
import com.jalderex.core.domain.entity.glossary.GenericItem

/**
 * Generated equals, hashCode and copy use every constructor property, so listings that differ only
 * in list order or in timestamp text are unequal. Only address, originalAddress, amenities,
 * updatedAt, deliveredAt and whatsappNumber accept null, and dates and areas stay unparsed
 * strings.
 */
data class Listing(
    val address: Address?,
    val originalAddress: Address?,
    val advertiserId: String,
    val advertiserContact: Contact,
    val amenities: List<AmenityItem>?,
    val bathrooms: List<Int>,
    val bedrooms: List<Int>,
    val buildings: Int,
    val constructionStatus: Pair<String, GenericItem>,
    val contractType: String,
    val createdAt: String,
    val description: String,
    val displayAddressType: String,
    val externalId: String,
    val id: String,
    val legacyId: String,
    val floors: List<Int>,
    val listingType: String,
    val parkingSpaces: List<Int>,
    val pricingInfos: List<PricingInfo>,
    val propertyType: String,
    val publicationType: Pair<String, GenericItem>,
    val showPrice: Boolean,
    val status: String,
    val suites: List<Int>,
    val title: String,
    val totalAreas: List<String>,
    val unitSubTypes: List<String>,
    val unitTypes: List<String>,
    val campaigns: List<Campaign>,
    val campaignTrackIds: List<String>,
    val unitsOnTheFloor: Int,
    val updatedAt: String?,
    val usableAreas: List<String>,
    val usageTypes: List<String>,
    val account: Account,
    val link: Link,
    val medias: List<Media>,
    val deliveredAt: String?,
    val whatsappNumber: String?
)
