/*
 * Records one contacted listing with its advertiser details, its price both raw and formatted, and
 * its contact time. Parcelize generates the Parcelable code so the record can pass between Android
 * components.
 */
package com.jalderex.core.domain.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactedListing(
    val advertiserId: String,
    val advertiserName: String,
    val advertiserImageUrl: String,
    val listingId: String,
    val listingType: String,
    val listingUrl: String?,
    val listingImageUrl: String,
    val listingPrice: Double,
    val formattedListingPrice: String,
    val listingAddress: String?,
    val contactTimeStamp: Long,
    val isEvaluated: Boolean = false,
    val rate: Int = 0,
    val leadType: String?
) : Parcelable
