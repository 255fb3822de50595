package com.jalderex.scheduler.features.appointment.model

import java.text.DateFormat
import java.util.Date

/**
 * The day of an appointment, in the device's long date form.
 */
internal fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.LONG).format(date)
