/*
 * Hosts the confirmation flow for one ScheduleItem in its own activity. A fragment opens it for a
 * result, passing the item as an extra. The activity reads the item back and places a
 * ConfirmationFragment built from it into its layout. Pressing back reports an abort touch event
 * to the Scheduler listener, if one is set.
 */
package com.jalderex.scheduler.features.confirmation.ui

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jalderex.scheduler.R
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.base.BaseActivity
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.schedule.model.ScheduleItem

internal class ConfirmationActivity : BaseActivity() {

    private lateinit var item: ScheduleItem

    companion object {

        /**
         * Uses startActivityForResult on the fragment, so the result set later with setResult is
         * delivered to that fragment under request code 1001.
         */
        fun start(fragment: Fragment, item: ScheduleItem) {
            val intent = Intent(fragment.context, ConfirmationActivity::class.java)
            // The key must match the one read in onInitData, or requiredExtra will not find the
            // item.
            intent.putExtra("EXTRA_SCHEDULE", item)
            fragment.startActivityForResult(intent, 1001)
        }

    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit animation pair replaces the default transition
        // when the activity closes.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom)
    }

    override fun onBackPressed() {
        // Reads the lateinit item, so a back press before onInitData has set it throws
        // UninitializedPropertyAccessException.
        Scheduler.listener?.onTouchEvent(
            EventProperties.Touch(
                "abort", mapOf(
                    "date" to item.date,
                    "userId" to item.userId,
                    "listingId" to item.listingId,
                    "publisherId" to item.publisherId
                )
            )
        )
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the entry animation pair before super.onCreate runs.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
        super.onCreate(savedInstanceState)
    }

    override fun onInitData() {
        item = requiredExtra<ScheduleItem>("EXTRA_SCHEDULE")
    }

    override fun onInitViews() {
        setContentView(R.layout.activity_scheduler_confirmation)

        val transaction = supportFragmentManager.beginTransaction()
        // Uses replace rather than add, so at most one fragment sits in the container at a time.
        transaction.replace(
            R.id.confirmationRootViewGroup,
            ConfirmationFragment.newInstance(item),
            "Confirmation"
        )
        transaction.commit()
    }
}
