/*
 * Loads a listing's schedule through the domain layer and exposes the outcome as view state. The
 * state is Loading on subscribe, then Data built from DateItems mapped from the days, or an error
 * set by LoadErrorConsumer, whose retry calls load again.
 */
package com.jalderex.scheduler.features.schedule.viewModel

import android.app.Application
import com.jalderex.scheduler.base.BaseViewModel
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.schedule.ScheduleState
import com.jalderex.scheduler.features.schedule.model.DateItem
import io.reactivex.functions.Consumer

internal class ScheduleViewModel(application: Application, private val scheduleDomain: ScheduleContract.Domain) :
    BaseViewModel<ScheduleState>(application) {

    fun load(listingId: String) {
        disposables.add(
            scheduleDomain
                .getSchedule(listingId)
                .doOnSubscribe { state.value = ScheduleState.Loading }
                .subscribe(Consumer { days ->
                    state.value = ScheduleState.Data(days.map { DateItem.fromDay(it) })
                }, LoadErrorConsumer(this, listingId))
        )
    }
}
