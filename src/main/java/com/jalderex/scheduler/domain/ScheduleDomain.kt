/*
 * Adapts each Data call for the view models by subscribing on the io scheduler and delivering the
 * result or the error on the Android main thread. loadAppointments is the only method that changes
 * the data, by filtering it for the pending type.
 */
package com.jalderex.scheduler.domain

import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.data.model.Booking
import com.jalderex.scheduler.data.model.Day
import com.jalderex.scheduler.data.model.StatusType
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.jalderex.scheduler.features.appointment.viewModel.Confirmation
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Calls the API off the main thread. The pending list holds the appointments still waiting for a
 * confirmation; the approved list holds them all.
 */
internal class ScheduleDomain(private val data: ScheduleContract.Data) : ScheduleContract.Domain {

    override fun getSchedule(listingId: String): Single<List<Day>> =
        data.getAvailableDays(listingId).onMain()

    override fun book(booking: Booking): Completable = data.createAppointment(booking).onMain()

    override fun loadAppointments(role: String, type: AppointmentType, userId: String): Single<List<Appointment>> =
        data.getAppointments(role, userId)
            .map { list -> if (type == AppointmentType.PENDING) list.filter { it.status == StatusType.SCHEDULED } else list }
            .onMain()

    override fun loadAppointment(id: String): Single<Appointment> = data.getAppointment(id).onMain()

    override fun cancelAppointment(id: String): Completable = data.cancelAppointment(id).onMain()

    override fun confirmAppointment(id: String, confirmation: Confirmation): Completable =
        data.confirmAppointment(id, confirmation).onMain()

    /**
     * subscribeOn moves the API call off the main thread; observeOn brings both success and error
     * back to the main thread, so subscribers may touch views.
     */
    private fun <T> Single<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The same threading for Completable, which is not a Single and needs its own extension.
     */
    private fun Completable.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
