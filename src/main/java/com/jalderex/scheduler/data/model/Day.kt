/*
 * One calendar date, whether it is available, and its time slots.
 */
package com.jalderex.scheduler.data.model

import java.util.Date

data class Day(
    var date: Date,
    var available: Boolean,
    var slots: List<Slot>
)
