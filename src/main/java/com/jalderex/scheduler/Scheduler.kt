package com.jalderex.scheduler

import androidx.fragment.app.FragmentManager
import com.jalderex.scheduler.data.model.User
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.jalderex.scheduler.features.appointment.ui.AppointmentsFragment
import com.jalderex.scheduler.features.schedule.ui.ScheduleFragment

object Scheduler {

    /**
     * Each show call replaces the listener, so only the most recent caller is notified.
     */
    var listener: SchedulerListener? = null
        private set
    /**
     * This must be assigned before it is read, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var user: User

    fun showAppointments(fm: FragmentManager,
                         container: Int,
                         listener: SchedulerListener) {
        this.listener = listener
        val fragment = AppointmentsFragment.newInstance(AppointmentType.APPROVED)
        val transaction = fm.beginTransaction()
        // This replaces whatever fragment is in container. commit() throws if it runs after the
        // state is saved.
        transaction.replace(container, fragment)
        transaction.commit()
    }

    fun showSchedule(fm: FragmentManager,
                     container: Int,
                     publisherId: String,
                     listingId: String,
                     listener: SchedulerListener) {
        this.listener = listener
        // newInstance takes listingId first, which is the reverse of this method's parameter
        // order.
        val fragment = ScheduleFragment.newInstance(listingId, publisherId)
        val transaction = fm.beginTransaction()
        transaction.replace(container, fragment)
        transaction.commit()

    }

    /**
     * Only the view and touch callbacks must be implemented. The others default to doing nothing.
     */
    interface SchedulerListener {
        fun onViewEvent(event: EventProperties.View)

        fun onTouchEvent(event: EventProperties.Touch)

        fun onSchedule() {}

        fun onConfirm(type: AppointmentType) {}

        fun onError(message: String, retryAction: (() -> Unit)?) {}
    }
}
