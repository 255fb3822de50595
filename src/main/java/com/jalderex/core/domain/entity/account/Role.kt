/*
 * Holds an authority and client id pair, parsed by Gson and passed through a Parcel as two strings
 * in a fixed order.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Role(
    val authority: String,
    @SerializedName("clientId") val clientId: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(authority)
            writeString(clientId)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Role> {
            override fun createFromParcel(source: Parcel) = Role(
                authority = source.readString()!!,
                clientId = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Role>(size)
        }
    }
}
