/*
 * A time slot, with time kept as text, plus availability.
 */
package com.jalderex.scheduler.data.model

data class Slot(
    var time: String,
    var available: Boolean
)
