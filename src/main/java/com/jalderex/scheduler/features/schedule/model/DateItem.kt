/*
 * Turns a data-layer Day into a display item for one schedule day.
 */
package com.jalderex.scheduler.features.schedule.model

import com.jalderex.scheduler.data.model.Day

import java.util.Calendar
import java.util.Date
import java.util.Locale

data class DateItem(
    val date: Int,
    val weekDay: String,
    val available: Boolean,
    val originalDate: Date,
    val slots: List<TimeItem>
) {
    companion object {
        /**
         * A Calendar in the default time zone gives the day of month and the first letter of the
         * short weekday name, uppercased. For example, Monday the 5th in an English locale gives 5
         * and "M". A null name gives an empty string.
         */
        fun fromDay(day: Day) = Calendar.getInstance().apply {
            time = day.date
        }.let { calendar ->
            DateItem(
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SHORT,
                    Locale.getDefault()
                )?.substring(0, 1)?.uppercase(Locale.getDefault()) ?: "",
                day.available,
                day.date,
                day.slots.map { TimeItem.fromSlot(it) }
            )
        }
    }
}
