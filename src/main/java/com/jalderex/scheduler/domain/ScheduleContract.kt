/*
 * Declares the two layers of the appointment flow: Domain, which the view models use, built over
 * Data, which talks to the API. Reads come back as a Single with a value, and writes as a
 * Completable, which carries only success or an error.
 */
package com.jalderex.scheduler.domain

import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.data.model.Booking
import com.jalderex.scheduler.data.model.Day
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.jalderex.scheduler.features.appointment.viewModel.Confirmation
import io.reactivex.Completable
import io.reactivex.Single

internal interface ScheduleContract {

    /**
     * What the view models call; answers arrive on the main thread.
     */
    interface Domain {
        fun getSchedule(listingId: String): Single<List<Day>>

        fun book(booking: Booking): Completable

        /**
         * type chooses between the full list and only the pending appointments; role and userId
         * are passed on to the Data call unchanged.
         */
        fun loadAppointments(role: String, type: AppointmentType, userId: String): Single<List<Appointment>>

        fun loadAppointment(id: String): Single<Appointment>

        fun cancelAppointment(id: String): Completable

        fun confirmAppointment(id: String, confirmation: Confirmation): Completable
    }

    /**
     * The scheduler API.
     */
    interface Data {
        fun getAvailableDays(listingId: String): Single<List<Day>>

        fun createAppointment(booking: Booking): Completable

        fun getAppointments(role: String, userId: String): Single<List<Appointment>>

        fun getAppointment(id: String): Single<Appointment>

        fun cancelAppointment(id: String): Completable

        fun confirmAppointment(id: String, confirmation: Confirmation): Completable
    }
}
