/*
 * Opens the third-party scheduler as a full-screen flow for one publisher and one listing, started
 * from a fragment that receives the result under RC_SCHEDULER. The companion launcher packs both
 * ids into the intent, and onCreate reads them back before the scheduler fragment is shown, so
 * that order of steps is required. The logged-in user from UserController is handed to the
 * scheduler and is also attached to each analytics event that the scheduler reports back through
 * the listener callbacks. Any result that comes back to this activity then opens
 * AppointmentActivity.
 */
package com.project.vivareal.propertyDetails

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.data.model.RoleType
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.project.vivareal.R
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.pojos.User
import kotlinx.android.synthetic.main.activity_scheduler.*
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * Intent extra keys written by startActivity and read back by initData; they must match on both
 * sides.
 */
private const val EXTRA_PUBLISHER_ID =
    "EXTRA_PUBLISHER_ID"
private const val EXTRA_LISTING_ID =
    "EXTRA_LISTING_ID"
/**
 * Request code for the fragment's startActivityForResult; unlike the extra keys it is not private,
 * so code outside this file can match the result.
 */
const val RC_SCHEDULER =
    43059

class SchedulerActivity : AppCompatActivity(),
    Scheduler.SchedulerListener {

    private lateinit var publisherId: String
    private lateinit var listingId: String
    /**
     * Resolved lazily through Koin on first access, so the controller is only looked up when
     * initData or an analytics callback first reads it.
     */
    private val userController: UserController by KoinJavaComponent.inject(UserController::class.java)

    companion object {

        // Starts nothing when the fragment has no context (not attached); the result is delivered
        // to the fragment, not to its activity.
        fun startActivity(
            fragment: Fragment,
            publisherId: String, listingId: String
        ) {
            fragment.context?.let {
                val intent = Intent(it, SchedulerActivity::class.java)
                intent.putExtra(
                    EXTRA_PUBLISHER_ID,
                    publisherId
                )
                intent.putExtra(
                    EXTRA_LISTING_ID,
                    listingId
                )
                fragment.startActivityForResult(
                    intent,
                    RC_SCHEDULER
                )
            }
        }
    }

    /**
     * initData must run before initViews, because showSchedule reads the lateinit ids and would
     * throw if they were still unset; setContentView must come first so toolbarView and
     * schedulerViewGroup exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(
            savedInstanceState
        )
        // The new screen slides up, while 0 leaves the screen underneath without an exit
        // animation.
        overridePendingTransition(
            R.anim.slide_up_fade_in,
            0
        )
        setContentView(R.layout.activity_scheduler)
        initData()
        initViews()
    }

    private fun initViews() {
        setSupportActionBar(toolbarView)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(
                true
            )
            setHomeAsUpIndicator(
                R.drawable.ic_close_white_24dp
            )
        }
        // Places the scheduler UI into schedulerViewGroup and registers this activity as the
        // listener for its touch, view and result callbacks.
        Scheduler.showSchedule(
            supportFragmentManager,
            R.id.schedulerViewGroup,
               publisherId,
               listingId,
               this
        )
    }

    private fun initData() {
        // A present bundle that lacks either id throws NotImplementedError with a message naming
        // the missing key.
        intent.extras?.apply {
            publisherId = getString(
                EXTRA_PUBLISHER_ID
            )
                ?: throw NotImplementedError(
                    (EXTRA_PUBLISHER_ID + " is required")
                )
            listingId = getString(
                EXTRA_LISTING_ID
            )
                ?: throw NotImplementedError(
                    (EXTRA_LISTING_ID + " is required")
                )
        }

        // Scheduler.user is set only when a user is logged in and has a non-null id; otherwise it
        // is left untouched.
        userController.user?.let { user ->
            user.id?.let {id ->
                Scheduler.user = com.jalderex.scheduler.data.model.User(
                    id, name = user.name, role = RoleType.CONSUMER
                )
            }
        }
    }

    /**
     * The exit animation is applied here, so every exit path plays it, including the close icon
     * and the back button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            0,
            R.anim.slide_down_fade_out
        )
    }

    /**
     * The home button shows the close icon set in initViews, and pressing it ends the flow.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(
                item
            )
        }
    }

    /**
     * The event name is built from the button name with its first letter capitalized; for example,
     * "confirm" gives "ScheduleConfirmTouched". The attached User carries only the id, which is
     * null when no one is logged in.
     */
    override fun onTouchEvent(properties: EventProperties.Touch) {
        AnalyticsManager.getInstance().schedulerEvent(
            "Schedule${properties.button.capitalize()}Touched",
            JSONObject(
                properties.properties
            ), User().apply {
                id = userController.user?.id
            }
        )
    }

    /**
     * Unlike onTouchEvent, the screen name is used as it is; for example, "Calendar" gives
     * "ScheduleCalendarView".
     */
    override fun onViewEvent(properties: EventProperties.View) {
        AnalyticsManager.getInstance().schedulerEvent(
            "Schedule${properties.screen}View",
            JSONObject(
                properties.properties
            ), User().apply {
                id = userController.user?.id
            }
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Runs for every returning result, whatever the request or result code is.
        AppointmentActivity.startActivity(
            this
        )
    }

    override fun onConfirm(type: AppointmentType) {
        super.onConfirm(
            type
        )
    }

    override fun onSchedule() {
        super.onSchedule()
    }

    override fun onError(message: String, function: (() -> Unit)?) {
        super.onError(
            message,
            function
        )
    }
}
