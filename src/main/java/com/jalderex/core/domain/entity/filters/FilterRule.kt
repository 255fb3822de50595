/*
 * Describes a filter rule whose fields are all optional and default to null, so any subset can be
 * set.
 */
package com.jalderex.core.domain.entity.filters

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterRule(
    val name: String? = null,
    val unitType: String? = null,
    val usageType: String? = null,
    val unitSubTypes: List<String>? = null,
    val businessTypes: List<String>? = null,
    val listingTypes: List<String>? = null,
    val unitTypeV3: String? = null
) : Parcelable
