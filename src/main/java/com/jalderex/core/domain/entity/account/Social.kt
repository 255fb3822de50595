/*
 * A linked social account, holding its id and type, both empty strings by default.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Social(
    @SerializedName("id") var id: String? = "",
    @SerializedName("type") var type: String? = ""
) : Parcelable
