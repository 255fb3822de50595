/*
 * Books a schedule item through the schedule domain and publishes the outcome as confirmation
 * states. schedule builds a Booking from the item and subscribes to the domain's book call. It
 * sets Loading on subscribe, Success on completion, and on failure an Error.
 */
package com.jalderex.scheduler.features.confirmation.viewModel

import android.app.Application

import com.jalderex.scheduler.base.BaseViewModel
import com.jalderex.scheduler.data.model.Booking
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.confirmation.ConfirmationState
import com.jalderex.scheduler.features.schedule.model.ScheduleItem

internal class ConfirmationViewModel (
        application: Application,
        private val scheduleDomain: ScheduleContract.Domain) : BaseViewModel<ConfirmationState>(application) {

    fun schedule(item: ScheduleItem) {
        val booking = Booking(
                item.listingId,
                item.publisherId,
                item.datetime,
                item.address,
                item.id.toBookingType())
        disposables.add(scheduleDomain.book(booking)
                .doOnSubscribe {
                    state.value = ConfirmationState.Loading
                }
                .subscribe({
                    state.value = ConfirmationState.Success
                }, {
                    // A throwable with no localized message yields an empty message; the retry
                    // callback reruns schedule with the same item.
                    state.value = ConfirmationState.Error(it, it.localizedMessage ?: "") {
                        schedule(item)
                    }
                }))
    }
}
