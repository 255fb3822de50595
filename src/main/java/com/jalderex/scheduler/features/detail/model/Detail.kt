/*
 * Maps an Appointment into the plain display strings that the detail screen shows, through
 * fromAppointment.
 */
package com.jalderex.scheduler.features.detail.model

import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.data.model.RoleType
import com.jalderex.scheduler.features.appointment.model.formatDate
import java.text.SimpleDateFormat

internal class Detail(
    val address: String,
    val neighborhood: String,
    val time: String,
    val consumer: String,
    val publisher: String,
    val broker: String?
) {

    companion object {

        fun fromAppointment(appointment: Appointment): Detail {
            // Takes the first participant of each role. With no consumer the name becomes an empty
            // string, while a missing broker leaves broker null.
            val consumer = appointment.participants.firstOrNull { it.role == RoleType.CONSUMER }
            val broker = appointment.participants.firstOrNull { it.role == RoleType.BROKER }
            return Detail(
                address = appointment.address.street,
                neighborhood = appointment.address.neighborhood,
                time = "${formatDate(appointment.datetime)}, ${SimpleDateFormat("HH:mm").format(appointment.datetime)}",
                consumer = consumer?.name.orEmpty(),
                publisher = appointment.account.name,
                broker = broker?.name
            )
        }
    }
}
