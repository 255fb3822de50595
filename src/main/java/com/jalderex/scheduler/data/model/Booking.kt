package com.jalderex.scheduler.data.model

import com.jalderex.scheduler.Scheduler
import java.util.Date

/**
 * The body of a new appointment: the listing's slot at datetime, booked by the scheduler's user.
 */
internal data class Booking(
    val listingId: String,
    val publisherId: String,
    val datetime: Date,
    val address: String?,
    val type: BookingType,
    val userId: String = Scheduler.user.id,
    val userName: String = Scheduler.user.name
)

/**
 * A booking of a slot with no appointment yet, or the new slot of an existing appointment.
 */
internal enum class BookingType { SCHEDULE, RESCHEDULE }
