package com.jalderex.scheduler.features.confirmation.viewModel

import com.jalderex.scheduler.data.model.BookingType

/**
 * The id of the appointment being rescheduled, or null for a new one.
 */
internal fun String?.toBookingType() = if (this == null) BookingType.SCHEDULE else BookingType.RESCHEDULE
