/*
 * Shows a horizontal list of days and, for the chosen day, its free time slots, then opens the
 * confirmation screen with a ScheduleItem built from the picked slot. The view model is loaded
 * with the listing id, and render switches the screen between loading, content or empty, and
 * error. The dateItems and timeSlots lists are handed to the adapters once and then changed in
 * place, so both adapters always read the fragment's current data. Clicking a date fills the slot
 * list, and clicking a slot combines the selected date with the slot's time. Touch and view events
 * go to Scheduler.listener when one is set.
 */
package com.jalderex.scheduler.features.schedule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalderex.scheduler.R
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.base.BaseAdapter
import com.jalderex.scheduler.base.BaseViewModelFragment
import com.jalderex.scheduler.ext.setVisible
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.confirmation.ui.ConfirmationActivity
import com.jalderex.scheduler.features.schedule.ScheduleState
import com.jalderex.scheduler.features.schedule.model.DateItem
import com.jalderex.scheduler.features.schedule.model.ScheduleItem
import com.jalderex.scheduler.features.schedule.model.TimeItem
import com.jalderex.scheduler.features.schedule.viewModel.ScheduleViewModel
import java.util.Calendar

internal class ScheduleFragment : BaseViewModelFragment<ScheduleViewModel, ScheduleState>(ScheduleViewModel::class.java) {

    companion object {
        private const val EXTRA_LISTING_ID = "EXTRA_LISTING_ID"
        private const val EXTRA_PUBLISHER_ID = "EXTRA_PUBLISHER_ID"

        fun newInstance(listingId: String, publisherId: String): ScheduleFragment = ScheduleFragment().apply {

            arguments = Bundle().apply {
                putString(EXTRA_LISTING_ID, listingId)
                putString(EXTRA_PUBLISHER_ID, publisherId)
            }
        }
    }

    /**
     * Set in initialize from the fragment arguments and read later by onViewModelCreated, the
     * click handlers and onResume, so initialize must run before any of them.
     */
    private lateinit var listingId: String
    private lateinit var publisherId: String
    /**
     * These exact list instances are passed to the adapters, so they must be mutated rather than
     * reassigned.
     */
    private val dateItems: MutableList<DateItem> = mutableListOf()
    private val timeSlots: MutableList<TimeItem> = mutableListOf()

    override fun initialize() {
        listingId = requireExtra(EXTRA_LISTING_ID)
        publisherId = requireExtra(EXTRA_PUBLISHER_ID)
    }

    override fun setupViews() {

        requireView().findViewById<RecyclerView>(R.id.dateListView).adapter = DateAdapter(this.dateItems, object : BaseAdapter.BaseAdapterListener<DateItem> {
            override fun onItemClick(item: DateItem, position: Int) {
                renderSlots(item.slots)

                Scheduler.listener?.onTouchEvent(EventProperties.Touch("date", mapOf(
                        "date" to item.originalDate,
                        "available" to item.available,
                        "position" to position
                )))
            }
        })

        requireView().findViewById<RecyclerView>(R.id.timeListView).adapter = SlotAdapter(this.timeSlots, object : BaseAdapter.BaseAdapterListener<TimeItem> {
            override fun onItemClick(item: TimeItem, position: Int) {
                // The date adapter's current selection decides which day the slot belongs to; the
                // time list alone does not carry the date.
                val selectedPosition = (requireView().findViewById<RecyclerView>(R.id.dateListView).adapter as DateAdapter).selectedPosition

                val cal: Calendar = Calendar.getInstance()
                cal.time = dateItems[selectedPosition].originalDate
                // The slot time is added as an offset to originalDate: "14:30" splits into ["14",
                // "30"] and adds 14 hours and 30 minutes. A value without a colon such as "9"
                // gives first and last both "9", adding 9 hours and 9 minutes.
                val times = item.time.split(":")
                cal.add(Calendar.HOUR_OF_DAY, times.first().toInt())
                cal.add(Calendar.MINUTE, times.last().toInt())

                ConfirmationActivity.start(this@ScheduleFragment, ScheduleItem(
                    listingId,
                    Scheduler.user.id,
                    Scheduler.user.name,
                    publisherId,
                    cal.time
                ))

                Scheduler.listener?.onTouchEvent(EventProperties.Touch("time", mapOf(
                        "time" to item.time,
                        "available" to item.available,
                        "position" to position
                )))
            }
        })
    }

    override fun onViewModelCreated() {
        viewModel.load(listingId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating through a cloned inflater with SchedulerTheme styles this layout with the
        // library theme regardless of the host activity's theme.
        val newInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.SchedulerTheme))
        return newInflater.inflate(R.layout.fragment_scheduler_schedule, container, false)
    }

    override fun onResume() {
        super.onResume()

        Scheduler.listener?.onViewEvent(EventProperties.View("Schedule", mapOf(
                "listingId" to this.listingId,
                "publisherId" to this.publisherId
        )))
    }

    override fun render(state: ScheduleState) {
        when (state) {
            is ScheduleState.Loading -> renderLoading()
            is ScheduleState.Data -> renderDates(state.days)
            is ScheduleState.Error -> renderError(state.message, state.callback)
        }
    }

    private fun renderError(message: String, callback: (() -> Unit)?) {
        requireView().findViewById<FrameLayout>(R.id.loadingViewGroup).setVisible(false)
        requireView().findViewById<ConstraintLayout>(R.id.contentViewGroup).setVisible(true)

        // The snackbar is the fallback only when this safe call yields null, which includes the
        // case where no listener is set.
        if (Scheduler.listener?.onError(message, callback) == null) {
            val snackbar = Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.scheduleRootViewGroup), message, Snackbar.LENGTH_LONG)
            // The retry action is added only when the error state carries a callback.
            callback?.let { retry ->
                snackbar.setAction("Tentar novamente") { retry() }
            }
            snackbar.show()
        }
    }

    private fun renderLoading() {
        requireView().findViewById<FrameLayout>(R.id.loadingViewGroup).setVisible(true)
        requireView().findViewById<ConstraintLayout>(R.id.contentViewGroup).setVisible(false)
    }

    private fun renderDates(days: List<DateItem>) {
        requireView().findViewById<FrameLayout>(R.id.loadingViewGroup).setVisible(false)
        // With an empty day list the empty view is shown in place of the content; the loading view
        // is hidden either way.
        requireView().findViewById<ConstraintLayout>(R.id.emptyViewGroup).setVisible(days.isEmpty())
        requireView().findViewById<ConstraintLayout>(R.id.contentViewGroup).setVisible(!days.isEmpty())

        // Refilled in place so the adapter, which holds this same list, sees the new days on
        // notifyDataSetChanged.
        dateItems.clear()
        dateItems.addAll(days)

        val dateListView = requireView().findViewById<RecyclerView>(R.id.dateListView)
        val adapter = dateListView.adapter as? DateAdapter
        adapter?.let {
            adapter.notifyDataSetChanged()
        }
        // The first day is selected after every data load, including when the list is empty.
        adapter?.selectItem(0)
    }


    private fun renderSlots(slots: List<TimeItem>) {
        requireView().findViewById<FrameLayout>(R.id.loadingViewGroup).setVisible(false)
        requireView().findViewById<ConstraintLayout>(R.id.contentViewGroup).setVisible(true)

        timeSlots.clear()
        // Only available slots reach the time list, so busy slots are hidden here rather than
        // shown as disabled.
        timeSlots.addAll( slots.filter { ((it.available)) } )
        requireView().findViewById<RecyclerView>(R.id.timeListView).adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The host activity is closed only when the confirmation flow returns RESULT_OK under
        // request code 1001; other results leave the schedule open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
