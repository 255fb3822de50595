package com.jalderex.scheduler.features.detail.model

import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.data.model.RoleType

internal class Detail {

    val address: String
        get() = throw NullPointerException()

    val neighborhood: String
        get() = throw NullPointerException()

    val time: String
        get() = throw NullPointerException()

    val consumer: String
        get() = throw NullPointerException()

    val publisher: String
        get() = throw NullPointerException()

    val broker: String?
        get() = throw NullPointerException()

    companion object {

        fun fromAppointment(appointment: Appointment): Detail {
            // Only the first participant with each role is used, and it is null when no one has
            // that role.
            val consumer = appointment.participants.firstOrNull { it.role == RoleType.CONSUMER }
            val broker = appointment.participants.firstOrNull { it.role == RoleType.BROKER }
            appointment.id
            appointment.address.street
            throw NullPointerException()
        }
    }
}
