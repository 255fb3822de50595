/*
 * Appointment statuses; ScheduleDomain treats only SCHEDULED as still waiting for a confirmation.
 */
package com.jalderex.scheduler.data.model

enum class StatusType {
    SCHEDULED,
    CONFIRMED,
    COMPLETED,
    CANCELED,
    WILL_VISIT
}
