/*
 * Holds one listing record as a plain immutable data class, reusing the domain Address, Contact
 * and PricingInfo types for its nested parts; it has no behaviour beyond what Kotlin generates for
 * data classes.
 */
package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Contact
import com.jalderex.core.domain.entity.listing.PricingInfo

/**
 * Counts such as bedrooms, bathrooms, floors, parkingSpaces and suites are nullable lists of
 * nullable Ints, so callers must handle both a missing list and null entries. Areas are kept as
 * strings, and usableAreas is the only area list that is never null. Because this is a data class,
 * equals, hashCode and copy cover every constructor field, list contents included.
 */
data class GlueListing(
    val acceptExchange: Boolean,
    val address: Address?,
    val advertiserContact: Contact,
    val advertiserId: String,
    val amenities: List<String>,
    val bathrooms: List<Int?>?,
    val bedrooms: List<Int?>?,
    val buildings: Int,
    val constructionStatus: String,
    val contact: Contact,
    val contractType: String,
    val createdAt: String,
    val description: String,
    val displayAddressType: String,
    val externalId: String,
    val floors: List<Int?>?,
    val id: String,
    val legacyId: String?,
    val listingType: String,
    val nonActivationReason: String,
    val originalAddress: Address?,
    val parkingSpaces: List<Int?>?,
    val portal:String,
    val pricingInfos: List<PricingInfo>,
    val propertyType: String,
    val providerId: String,
    val publicationType: String,
    val resale: Boolean,
    val showPrice: Boolean,
    val stamps: List<String?>?,
    val status: String,
    val suites: List<Int?>?,
    val title: String,
    val totalAreas: List<String?>?,
    val unitFloor: Int,
    val unitSubTypes: List<String>,
    val unitTypes: List<String>,
    val unitsOnTheFloor: Int,
    val updatedAt: String?,
    val usableAreas: List<String?>,
    val usageTypes: List<String>,
    val deliveredAt: String?,
    val whatsappNumber: String?
)
