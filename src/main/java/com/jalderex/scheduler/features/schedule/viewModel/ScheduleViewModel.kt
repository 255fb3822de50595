package com.jalderex.scheduler.features.schedule.viewModel

import android.app.Application
import com.jalderex.scheduler.base.BaseViewModel
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.schedule.ScheduleState
import com.jalderex.scheduler.features.schedule.model.DateItem
import io.reactivex.functions.Consumer

class ScheduleViewModel(application: Application, private val scheduleDomain: ScheduleContract.Domain) :
    BaseViewModel<ScheduleState>(application) {

    /**
     * Each call adds another subscription to disposables. The Loading state is set on
     * subscription, before any result or error arrives.
     */
    fun load(listingId: String) {
        disposables.b(
            scheduleDomain
                .getSchedule(listingId)
                .doOnSubscribe { data.k(ScheduleState.Loading) }
                .subscribe(Consumer { days ->
                    data.k(ScheduleState.Data(days.map { DateItem.fromDay(it) }))
                }, LoadErrorConsumer(this, listingId))
        )
    }
}
