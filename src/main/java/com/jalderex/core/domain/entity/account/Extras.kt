/*
 * Holds a legacy user id that Gson parses from the CodUsuario field, and carries it through a
 * Parcel.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("CodUsuario") var userLegacyId: Int? = 0
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            val userLegacyId1 = userLegacyId
            // A presence flag comes before the id, so a null id reads back as null rather than 0;
            // e.g. id 42 writes 1 then 42, and null writes only 0.
            if (userLegacyId1 != null) {
                writeInt(1)
                writeInt(userLegacyId1)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Extras> {
            override fun createFromParcel(source: Parcel) = Extras(
                userLegacyId = if (source.readInt() != 0) source.readInt() else null
            )

            override fun newArray(size: Int) = arrayOfNulls<Extras>(size)
        }
    }
}
