/*
 * Hosts the Scheduler library's appointments screen in an activity that slides up when opened and
 * down when closed. onCreate first copies the current user into Scheduler.user, then sets up the
 * toolbar and asks Scheduler to place its appointments view in the container, registering this
 * activity as the listener. The library then calls onViewEvent and onTouchEvent, and each forwards
 * the event to AnalyticsManager tagged with the current user's id.
 */
package com.project.vivareal.propertyDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.data.model.RoleType
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.project.vivareal.R
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.pojos.User

import kotlin.text.capitalize

import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class AppointmentActivity : AppCompatActivity(), Scheduler.SchedulerListener {
    private val userController: UserController by KoinJavaComponent.inject(UserController::class.java)

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, AppointmentActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up_fade_in, 0)
        setContentView(R.layout.activity_scheduler)
        // Sets Scheduler.user before initViews hands the container to Scheduler.showAppointments.
        initData()
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Because finish itself is overridden, the home button and any other call to finish play the
     * slide-down exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_down_fade_out)
    }

    /**
     * The event name is built from the screen, so screen "List" gives "ScheduleListView"; the User
     * sent carries only an id, which is null when getUser returns null.
     */
    override fun onViewEvent(properties: EventProperties.View) {
        /* Analytics :: Scheduler View event */
        AnalyticsManager.getInstance().schedulerEvent("Schedule${properties.screen}View", JSONObject(properties.properties), User()
            .apply { id = userController.getUser()?.id }
        )
        /* End of Analytics */
    }

    /**
     * capitalize upper-cases only the first character, so button "confirm" yields
     * "ScheduleConfirmTouched".
     */
    override fun onTouchEvent(properties: EventProperties.Touch) {
        /* Analytics :: Scheduler Touch event */
        AnalyticsManager.getInstance().schedulerEvent("Schedule${properties.button.capitalize()}Touched", JSONObject(properties.properties), User()
            .apply { id = userController.getUser()?.id }
        )
    }

    private fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        }
        Scheduler.showAppointments(
                fm = supportFragmentManager,
                container = R.id.schedulerViewGroup,
                listener = this
        )
    }

    private fun initData() {
        // When there is no user, or its id is null, Scheduler.user is left unchanged; the role is
        // always CONSUMER.
        userController.getUser()?.let { user ->
            val id = user.id ?: return@let
            Scheduler.user = com.jalderex.scheduler.data.model.User(
                    id = id,
                    name = user.name,
                    role = RoleType.CONSUMER
            )
        }
    }
}
