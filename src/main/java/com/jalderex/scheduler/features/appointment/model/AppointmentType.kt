package com.jalderex.scheduler.features.appointment.model

/**
 * APPROVED lists every appointment of the user; PENDING only those still waiting for a
 * confirmation.
 */
enum class AppointmentType {
    APPROVED,
    PENDING
}
