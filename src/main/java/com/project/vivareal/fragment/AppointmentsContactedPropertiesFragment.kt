/*
 * Hosts the scheduler's appointment list for the signed-in app user and forwards the scheduler's
 * view and touch events to analytics. Once the view exists, setupScheduler hides the spinner,
 * gives the scheduler a consumer-role user built from the app user's id and name, and shows
 * appointments in the child container with this fragment as listener. The scheduler then calls
 * onViewEvent and onTouchEvent, which build an event name from the screen or button and send it
 * with the event's property map.
 */
package com.project.vivareal.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.data.model.RoleType
import com.jalderex.scheduler.features.EventProperties
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.core.ui.fragments.BaseFragment
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.pojos.User
import org.json.JSONObject

class AppointmentsContactedPropertiesFragment : BaseFragment(), Scheduler.SchedulerListener {
    /**
     * Read once on first access, so a later login or logout in the user controller is not seen by
     * this fragment.
     */
    private val user: User? by lazy { VivaApplication.getInstance().userController.user }

    override fun getLayout() = R.layout.fragment_chat

    private fun setupScheduler() {
        if (isAdded) {
            requireView().findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE

            user?.let {
                // Without an id the scheduler is never shown; the spinner is already hidden, so
                // the container simply stays empty.
                val userId = it.id ?: return@let
                val userName = it.name

                // Inside run the receiver is Scheduler, so this.user sets the scheduler's user,
                // and the listener must be passed as this@AppointmentsContactedPropertiesFragment.
                Scheduler.run {
                    this.user = com.jalderex.scheduler.data.model.User(
                            userId,
                            userName,
                            RoleType.CONSUMER
                        )

                    showAppointments(
                        childFragmentManager,
                        R.id.chat_layout_container,
                        this@AppointmentsContactedPropertiesFragment
                    )
                }
            }
        }
    }

    override fun onViewEvent(properties: EventProperties.View) {
        // The screen is wrapped into the name, so a screen of "List" is sent as
        // "ScheduleListView".
        AnalyticsManager.getInstance().schedulerEvent(
            "Schedule${properties.screen}View",
            JSONObject(properties.properties),
            User().apply {
                // Only the id is copied into a fresh User, and it is null when no app user is
                // loaded.
                id = user?.id
            }
        )
    }

    override fun onTouchEvent(properties: EventProperties.Touch) {
        // capitalize only upper-cases the first letter, so a button "confirm" gives
        // "ScheduleConfirmTouched".
        AnalyticsManager.getInstance().schedulerEvent(
            "Schedule${properties.button.capitalize()}Touched",
            JSONObject(properties.properties),
            User().apply {
                id = user?.id
            }
        )
    }

    override fun onSchedule() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScheduler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
