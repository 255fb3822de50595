/*
 * Holds an account email and whether it is verified, parsed by Gson from JSON and passed between
 * Android components through a Parcel. writeToParcel and CREATOR must write and read the fields in
 * the same order, or every later value is misread.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Email(
    @SerializedName("email") var email: String? = "",
    @SerializedName("verified") var verified: Boolean? = false
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(email)
            val verified1 = verified
            // A nullable Boolean is written as a presence flag followed by its value, so null
            // survives the round trip; e.g. true writes 1 then 1, and null writes a single 0.
            if (verified1 != null) {
                writeInt(1)
                writeInt(if (verified1) 1 else 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Email> {
            override fun createFromParcel(source: Parcel) = Email(
                email = source.readString(),
                verified = if (source.readInt() != 0) {
                    source.readInt() != 0
                } else {
                    null
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<Email>(size)
        }
    }
}
