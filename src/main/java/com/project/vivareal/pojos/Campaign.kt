/*
 * Holds a campaign id, name and image list and can be passed through a Parcel. writeToParcel
 * writes the fields in the order id, campaign, images. The parcel constructor reads them back in
 * that same order, and a null read becomes an empty value.
 */
package com.project.vivareal.pojos

import android.os.Parcel
import android.os.Parcelable

data class Campaign(
    val id: String,
    val campaign: String,
    val images: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(campaign)
        parcel.writeStringList(images)
    }

    companion object CREATOR : Parcelable.Creator<Campaign> {
        override fun createFromParcel(parcel: Parcel): Campaign {
            return Campaign(parcel)
        }

        override fun newArray(size: Int): Array<Campaign?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The read order must match writeToParcel, or the fields are swapped or misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.createStringArrayList().orEmpty()
    )
}
