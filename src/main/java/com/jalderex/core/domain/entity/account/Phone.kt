/*
 * Holds a phone number and its type, parsed by Gson and passed through a Parcel as two strings.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Phone(
    @SerializedName("number") var number: String? = "",
    @SerializedName("type") var type: String? = ""
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The fields are written in the same order the CREATOR reads them; Parcel strings may
            // be null, so the nullable fields round-trip without flags.
            writeString(number)
            writeString(type)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Phone> {
            override fun createFromParcel(source: Parcel) = Phone(
                number = source.readString(),
                type = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Phone>(size)
        }
    }
}
