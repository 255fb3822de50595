/*
 * Loads or cancels one appointment through the domain and publishes each step as a DetailState on
 * the inherited state holder. Each call sets Loading when subscribed, then a result state or an
 * Error whose callback reruns the same call with the same id. The message is an empty string when
 * the throwable has no localized message. Subscriptions go into the inherited disposables.
 */
package com.jalderex.scheduler.features.detail.viewModel

import android.app.Application

import com.jalderex.scheduler.base.BaseViewModel
import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.detail.DetailState
import com.jalderex.scheduler.features.detail.model.Detail

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

internal class DetailViewModel(application: Application, private val domain: ScheduleContract.Domain) :
    BaseViewModel<DetailState>(application) {

    fun load(id: String) {
        disposables.add(domain.loadAppointment(id)
            .doOnSubscribe { state.value = DetailState.Loading }
            .subscribe(
                Consumer<Appointment> { state.value = DetailState.Data(Detail.fromAppointment(it)) },
                Consumer<Throwable> { state.value = DetailState.Error(it, it.localizedMessage ?: "") { load(id) } }
            )
        )
    }

    /**
     * Cancelling yields no value, so success is an Action that sets Canceled rather than mapping
     * data.
     */
    fun cancel(id: String) {
        disposables.add(domain.cancelAppointment(id)
            .doOnSubscribe { state.value = DetailState.Loading }
            .subscribe(
                Action { state.value = DetailState.Canceled },
                Consumer<Throwable> { state.value = DetailState.Error(it, it.localizedMessage ?: "") { cancel(id) } }
            )
        )
    }
}
