/*
 * Groups a listing's price fields as text; every field except businessType is nullable.
 */
package com.jalderex.core.domain.entity.listing

data class PricingInfo(
    val rentalInfo: RentalInfo?,
    val businessType: String,
    val yearlyIptu: String?,
    val monthlyCondoFee: String?,
    val price: String?
)
