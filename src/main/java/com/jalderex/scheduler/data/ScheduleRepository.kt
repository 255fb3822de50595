/*
 * Passes each Data call straight to the Retrofit interface ScheduleDataSource, with no threading,
 * caching or mapping; ScheduleDomain adds the threading on top. The default source comes from
 * RetrofitService.create, and any other ScheduleDataSource can be passed to the constructor
 * instead.
 */
package com.jalderex.scheduler.data

import com.jalderex.scheduler.RetrofitService
import com.jalderex.scheduler.data.model.Booking
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.appointment.viewModel.Confirmation

internal class ScheduleRepository(
    private val dataSource: ScheduleDataSource = RetrofitService.create(ScheduleDataSource::class.java)
) : ScheduleContract.Data {

    override fun getAvailableDays(listingId: String) = dataSource.getAvailableDays(listingId)

    override fun createAppointment(booking: Booking) = dataSource.createAppointment(booking)

    override fun getAppointments(role: String, userId: String) = dataSource.getAppointments(role, userId)

    override fun getAppointment(id: String) = dataSource.getAppointment(id)

    override fun cancelAppointment(id: String) = dataSource.cancelAppointment(id)

    override fun confirmAppointment(id: String, confirmation: Confirmation) =
        dataSource.confirmAppointment(id, confirmation)
}
