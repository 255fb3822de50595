/*
 * Turns a data-layer Appointment into a display item for one user and makes that item Parcelable.
 * fromAppointment builds it from the names of the other participants, a 200×200 thumbnail URL from
 * the first media, the date through formatDate, and a status that depends on whether the user
 * takes part. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR passes each parcel back to that constructor.
 */
package com.jalderex.scheduler.features.appointment.model

import android.os.Parcel
import android.os.Parcelable
import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.data.model.StatusType
import java.text.SimpleDateFormat
import java.util.Date

internal data class AppointmentItem(
    val id: String,
    val listingId: String,
    val image: String,
    val name: String,
    val date: String,
    val address: String,
    val coordinates: Pair<Double, Double>,
    val externalCode: String,
    val price: String,
    val isMine: Boolean,
    val status: StatusType
): Parcelable {
    /**
     * Reads in the same order writeToParcel writes. Coordinates come back through Java
     * serialization, the boolean from an int and status from its enum name, and any null string
     * makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable()!! as Pair<Double, Double>,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        StatusType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(listingId)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(date)
        parcel.writeString(address)
        parcel.writeSerializable(coordinates)
        parcel.writeString(externalCode)
        parcel.writeString(price)
        parcel.writeInt(if (isMine) 1 else 0)
        parcel.writeString(status.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        fun fromAppointment(appointment: Appointment, userId: String): AppointmentItem {
            // participant is null when userId is not among the participants; then isMine defaults
            // to true and status becomes WILL_VISIT.
            val participant = appointment.participants.find { it.id == userId }
            val participantsNames = appointment.participants
                .filter { it.id != userId }
                .map { it.name }
            return AppointmentItem(
                id = appointment.id,
                listingId = appointment.listingId,
                image = appointment.medias.firstOrNull()?.url
                    ?.replace("{action}", "fit-in")
                    ?.replace("{width}", "200")
                    ?.replace("{height}", "200")
                    .orEmpty(),
                name = participantsNames.joinToString(", "),
                date = formatDate(appointment.datetime),
                address = appointment.address.street,
                coordinates = appointment.address.let {
                    it.latitude to it.longitude
                },
                externalCode = appointment.externalId,
                price = SimpleDateFormat("HH:mm").format(appointment.datetime),
                isMine = participant?.isMine ?: true,
                status = if (participant == null) StatusType.WILL_VISIT else appointment.status
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentItem> = object : Parcelable.Creator<AppointmentItem> {
            override fun createFromParcel(parcel: Parcel): AppointmentItem {
                return AppointmentItem(parcel)
            }

            override fun newArray(size: Int): Array<AppointmentItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
