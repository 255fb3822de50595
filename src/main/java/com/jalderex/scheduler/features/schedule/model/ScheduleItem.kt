package com.jalderex.scheduler.features.schedule.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * The slot picked for a listing, on its way to the confirmation screen. id is the appointment
 * that the slot reschedules, null for a new one.
 */
@Parcelize
internal data class ScheduleItem(
    val listingId: String,
    val userId: String,
    val userName: String,
    val publisherId: String,
    val date: Date,
    val id: String? = null,
    val address: String? = null
) : Parcelable {

    val datetime: Date
        get() = date
}
