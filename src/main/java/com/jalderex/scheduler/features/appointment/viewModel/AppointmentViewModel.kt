/*
 * Loads, cancels and confirms appointments through ScheduleContract.Domain and publishes each step
 * to the shared state. Every call sets a loading state on subscribe. It then sets a result state,
 * or an Error carrying a retry lambda that repeats the same call with the same arguments. The
 * dispose action for each subscription is kept in disposers, and all of them run together in
 * onCleared.
 */
package com.jalderex.scheduler.features.appointment.viewModel

import android.app.Application
import com.jalderex.scheduler.base.BaseViewModel
import com.jalderex.scheduler.data.model.RoleType
import com.jalderex.scheduler.domain.ScheduleContract
import com.jalderex.scheduler.features.appointment.AppointmentState
import com.jalderex.scheduler.features.appointment.model.AppointmentItem
import com.jalderex.scheduler.features.appointment.model.AppointmentType

internal class AppointmentViewModel(
    application: Application,
    private val scheduleDomain: ScheduleContract.Domain
) : BaseViewModel<AppointmentState>(application) {

    /**
     * Each load, cancel or confirm call adds one dispose closure here, and they are only run and
     * removed in onCleared.
     */
    private val disposers = mutableListOf<() -> Unit>()

    fun load(
        userId: String,
        role: String,
        type: AppointmentType
    ) {
        val subscription = scheduleDomain.loadAppointments(role, type, userId)
            .doOnSubscribe { state.value = AppointmentState.Loading }
            .subscribe({
                // Each appointment becomes an AppointmentItem built with the same userId that was
                // passed to load.
                state.setValue(AppointmentState.Data(it.map { appointment ->
                    AppointmentItem.fromAppointment(appointment, userId)
                }))
            }, { throwable ->
                state.setValue(
                    AppointmentState.Error(
                        throwable,
                        throwable.localizedMessage ?: "",
                        { load(userId, role, type) }
                    )
                )
            })
        disposers += { subscription.dispose() }
    }

    fun cancel(
        id: String,
        position: Int
    ) {
        val subscription = scheduleDomain.cancelAppointment(id)
            .doOnSubscribe { state.value = AppointmentState.LoadingItem(position) }
            .subscribe({
                state.value = AppointmentState.Canceled(id)
            }, {
                // A null localizedMessage becomes an empty string, and the retry lambda reruns
                // cancel with the same id and position.
                state.setValue(
                    AppointmentState.Error(
                        it,
                        it.localizedMessage ?: "",
                        { cancel(id, position) }
                    )
                )
            })
        disposers += { subscription.dispose() }
    }

    fun confirm(
        id: String,
        roleType: RoleType,
        userId: String,
        userName: String,
        position: Int
    ) {
        // The role picks which pair of fields is filled. CONSUMER with "u1" and "name" gives
        // Confirmation(userId="u1", userName="name") with both broker fields null, and BROKER
        // fills only brokerId and brokerName.
        val confirmation = when (roleType) {
            RoleType.CONSUMER -> Confirmation(
                userId = userId,
                userName = userName
            )
            RoleType.BROKER -> Confirmation(
                brokerId = userId,
                brokerName = userName
            )
        }
        val subscription = scheduleDomain.confirmAppointment(id, confirmation)
            .doOnSubscribe { state.value = AppointmentState.LoadingItem(position) }
            .subscribe(
                {
                    state.value = AppointmentState.Confirmed(id)
                }, {
                    state.setValue(
                        AppointmentState.Error(
                            it,
                            it.localizedMessage ?: "",
                            { confirm(id, roleType, userId, userName, position) }
                        )
                    )
                })
        disposers += { subscription.dispose() }
    }

    override fun onCleared() {
        // Disposes every subscription this view model started, then empties the list before the
        // base class runs its own onCleared.
        disposers.forEach { it() }
        disposers.clear()
        super.onCleared()
    }
}
