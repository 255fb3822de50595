/*
 * Gives host screens one entry point into the scheduling feature. Each show call records the
 * listener and then swaps a fragment into the host's container: the approved appointments list or
 * the schedule for one listing. Lifecycle owners are re-attached on resume, so the newest visible
 * caller receives events.
 */
package com.jalderex.scheduler

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalderex.scheduler.data.model.User
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.jalderex.scheduler.features.appointment.ui.AppointmentsFragment
import com.jalderex.scheduler.features.schedule.ui.ScheduleFragment

object Scheduler {

    /**
     * Each show call replaces the listener, so only the most recent caller is notified. A listener
     * that is a lifecycle owner is set again when it resumes and let go when it is destroyed.
     */
    var listener: SchedulerListener? = null
        private set
    /**
     * Must be assigned before any code reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var user: User

    fun showAppointments(fm: FragmentManager,
                         container: Int,
                         listener: SchedulerListener) {
        // The listener is set first, and commit runs the transaction later, so the fragment finds
        // its listener in place.
        attach(listener)
        // This screen always opens on the approved appointments.
        val fragment = AppointmentsFragment.newInstance(AppointmentType.APPROVED)
        val transaction = fm.beginTransaction()
        transaction.replace(container, fragment)
        transaction.commit()
    }

    fun showSchedule(fm: FragmentManager,
                     container: Int,
                     publisherId: String,
                     listingId: String,
                     listener: SchedulerListener) {
        attach(listener)
        val fragment = ScheduleFragment.newInstance(listingId, publisherId)
        val transaction = fm.beginTransaction()
        transaction.replace(container, fragment)
        transaction.commit()

    }

    private fun attach(listener: SchedulerListener) {
        this.listener = listener
        (listener as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                this.listener = listener
            } else if (event == Lifecycle.Event.ON_DESTROY && this.listener === listener) {
                this.listener = null
            }
        })
    }

    /**
     * Only the two event callbacks must be implemented; the others default to doing nothing.
     */
    interface SchedulerListener {
        fun onViewEvent(event: EventProperties.View)

        fun onTouchEvent(event: EventProperties.Touch)

        fun onSchedule() {}

        fun onConfirm(type: AppointmentType) {}

        fun onError(message: String, retryAction: (() -> Unit)?) {}
    }
}
