/*
 * Carries the rental period text plus an optional monthly total and display period.
 */
package com.jalderex.core.domain.entity.listing

data class RentalInfo(
    val period: String,
    val monthlyRentalTotalPrice: String?,
    val displayPeriod: String?
)
