/*
 * Closed set of appointment screen states: full or per-position loading, loaded items, a confirmed
 * or canceled appointment id, and an error with a message, empty by default, and an optional
 * callback.
 */
package com.jalderex.scheduler.features.appointment

import com.jalderex.scheduler.base.BaseState
import com.jalderex.scheduler.features.appointment.model.AppointmentItem

internal sealed class AppointmentState: BaseState() {
    object Loading: AppointmentState()
    data class LoadingItem(val position: Int): AppointmentState()
    data class Data (val data: List<AppointmentItem>): AppointmentState()
    data class Confirmed (val id: String): AppointmentState()
    data class Canceled (val id: String): AppointmentState()
    data class Error (
        val error: Throwable,
        val message: String = "",
        val callback: (() -> Unit)? = null
    ): AppointmentState()
}
