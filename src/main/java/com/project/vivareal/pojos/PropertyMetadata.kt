/*
 * Immutable, parcelable set of optional listing metadata; every field defaults to null, an empty
 * list or false, so callers can supply any subset of values.
 */
package com.project.vivareal.pojos

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PropertyMetadata(
    val advertiserId: String? = null,
    val businessType: String? = null,
    val amenities: List<String> = emptyList(),
    val legacyAdvertiserId: String? = null,
    val suites: List<Int> = emptyList(),
    val areas: List<Long> = emptyList(),
    val isDevelopmentUnit: Boolean = false,
    val campaignTrackIds: List<String> = emptyList()
) : Parcelable
