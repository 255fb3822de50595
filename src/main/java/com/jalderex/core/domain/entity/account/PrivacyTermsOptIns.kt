/*
 * Holds a user's privacy consent flag, parsed by Gson from the v2 JSON field and carried through a
 * Parcel.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrivacyTermsOptIns(
    @SerializedName("v2") var userConsent: Boolean = false
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The non-null Boolean is stored as one int, 1 for true and 0 for false; on reading,
            // any nonzero value counts as true.
            writeInt(if(userConsent) 1 else 0)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PrivacyTermsOptIns> {
            override fun createFromParcel(source: Parcel) = PrivacyTermsOptIns(
                userConsent = source.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<PrivacyTermsOptIns>(size)
        }
    }
}
