/*
 * Retrofit interface for the appointment endpoints, using RxJava types. Create, cancel and confirm
 * calls emit only completion or an error. Lookups emit one appointment, a list of appointments or
 * a listing's days.
 */
package com.jalderex.scheduler.data

import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.data.model.Booking
import com.jalderex.scheduler.data.model.Day
import com.jalderex.scheduler.features.appointment.viewModel.Confirmation
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ScheduleDataSource {

    @POST("/appointment")
    fun createAppointment(@Body booking: Booking): Completable

    /**
     * The value passed as userId fills the {id} path segment.
     */
    @POST("/appointment/{id}/cancel")
    fun cancelAppointment(@Path("id") userId: String): Completable

    @POST("/appointment/{id}/confirm")
    fun confirmAppointment(@Path("id") userId: String, @Body confirmation: Confirmation): Completable

    /**
     * Both arguments are path segments, for example type "a" and id "7" give /appointment/a/7.
     */
    @GET("/appointment/{type}/{id}")
    fun getAppointments(@Path("type") type: String, @Path("id") userId: String): Single<List<Appointment>>

    @GET("/appointment/{id}")
    fun getAppointment(@Path("id") id: String): Single<Appointment>

    @GET("/appointment/slots/listing/{id}")
    fun getAvailableDays(@Path("id") listingId: String): Single<List<Day>>
}
