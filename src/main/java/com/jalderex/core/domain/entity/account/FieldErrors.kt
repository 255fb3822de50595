/*
 * Holds a validation error response, made of an overall error string and a list of per-field
 * errors, parsed by Gson and passed through a Parcel. The outer writeToParcel hands each item to
 * FieldError.writeToParcel, and the outer CREATOR reads each item back with FieldError.CREATOR.
 * The outer and nested formats must therefore stay in step.
 */
package com.jalderex.core.domain.entity.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FieldErrors(
    @SerializedName("error") var error: String? = "",
    @SerializedName("fieldErrors") var fieldErrors: List<FieldError?>? = listOf()
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(error)
            val fieldErrors1 = fieldErrors
            // The layout is a presence flag, the item count, then for each item a flag and that
            // item's three strings; e.g. [a, null] writes 1, 2, 1, a's strings, 0.
            if(fieldErrors1 != null) {
                writeInt(1)
                writeInt(fieldErrors1.size)
                fieldErrors1.forEach { listItem ->
                    if(listItem != null) {
                        writeInt(1)
                        listItem.writeToParcel(this, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FieldErrors> {
            override fun createFromParcel(source: Parcel) = FieldErrors(
                error = source.readString(),
                fieldErrors = if (source.readInt() != 0) {
                    // The count is read first, and it fixes how many items the map consumes from
                    // the Parcel.
                    val fieldErrors1 = (0 until source.readInt()).map {
                        // Each item's flag decides whether its strings follow, so null entries
                        // keep their position in the list.
                        if (source.readInt() != 0) {
                            FieldError.CREATOR.createFromParcel(source)
                        } else {
                            null
                        }
                    }
                    fieldErrors1
                } else {
                    null
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<FieldErrors>(size)
        }
    }

    data class FieldError(
        @SerializedName("field") var field: String? = "",
        @SerializedName("error") var error: String? = "",
        @SerializedName("objectName") var objectName: String? = ""
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // The three strings are written in the order the CREATOR reads them; Parcel
                // strings may be null, so no presence flags are needed.
                writeString(field)
                writeString(error)
                writeString(objectName)
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<FieldError> {
                override fun createFromParcel(source: Parcel) = FieldError(
                    field = source.readString(),
                    error = source.readString(),
                    objectName = source.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<FieldError>(size)
            }
        }
    }
}
