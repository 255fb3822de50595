package com.jalderex.chat.data.models

/**
 * The listing a hub is about, as the hub stores it.
 */
data class Listing(
    val address: Address,
    val bathrooms: Int,
    val bedrooms: Int,
    val images: List<String>,
    val parkingSpaces: Int,
    val pricingInfos: List<Pricing>,
    val showPrice: Boolean,
    val title: String,
    val totalAreas: Int,
    val unitTypes: String,
    val usableAreas: Int
)

data class Address(val street: String = "", val neighborhood: String = "", val city: String = "")

data class Pricing(val businessType: String = "", val price: Long = 0)
