/*
 * Holds a slot's time text and availability, copied directly from a data-layer Slot.
 */
package com.jalderex.scheduler.features.schedule.model

import com.jalderex.scheduler.data.model.Slot

data class TimeItem(val time: String, val available: Boolean) {
    companion object {
        fun fromSlot(slot: Slot) = TimeItem(slot.time, slot.available)
    }
}
