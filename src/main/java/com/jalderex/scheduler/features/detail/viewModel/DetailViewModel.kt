package com.jalderex.scheduler.features.detail.viewModel

import android.app.Application

import com.jalderex.scheduler.base.BaseViewModel
import com.jalderex.scheduler.data.model.Appointment
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.detail.DetailState
import com.jalderex.scheduler.features.detail.model.Detail

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class DetailViewModel(application: Application, private val domain: ScheduleContract.Domain) :
    BaseViewModel<DetailState>(application) {

    /**
     * Loading is set on subscribe, before any result arrives. On failure the Error's callback
     * re-runs load with the same id, and a null localizedMessage becomes an empty string.
     */
    fun load(id: String) {
        disposables().b(domain.loadAppointment(id)
            .doOnSubscribe { state().k(DetailState.Loading) }
            .subscribe(
                Consumer<Appointment> { state().k(DetailState.Data(Detail.fromAppointment(it))) },
                Consumer<Throwable> { state().k(DetailState.Error(it, it.localizedMessage ?: "") { load(id) }) }
            )
        )
    }

    /**
     * Success sets Canceled rather than fresh data. The Error callback retries cancel with the
     * same id.
     */
    fun cancel(id: String) {
        disposables().b(domain.cancelAppointment(id)
            .doOnSubscribe { state().k(DetailState.Loading) }
            .subscribe(
                Action { state().k(DetailState.Canceled) },
                Consumer<Throwable> { state().k(DetailState.Error(it, it.localizedMessage ?: "") { cancel(id) }) }
            )
        )
    }
}
