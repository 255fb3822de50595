/*
 * Schedule screen states: loading, a list of day items, or an error carrying a message and an
 * optional callback.
 */
package com.jalderex.scheduler.features.schedule

import com.jalderex.scheduler.base.BaseState
import com.jalderex.scheduler.features.schedule.model.DateItem

sealed class ScheduleState : BaseState() {
    object Loading : ScheduleState()
    data class Data(val days: List<DateItem>) : ScheduleState()
    data class Error(val error: Throwable, val message: String, val callback: (() -> Unit)?) :
        ScheduleState()
}
