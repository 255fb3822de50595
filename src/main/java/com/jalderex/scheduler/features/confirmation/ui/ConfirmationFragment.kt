/*
 * Shows the date and time of one ScheduleItem with a confirm button, and turns view-model states
 * into UI changes. The item arrives as a parcelable argument and is read in initialize.
 * setupViews, onResume and the success and error handlers all use it, so it must be set before
 * they run. A click on confirm asks ConfirmationViewModel to schedule the item. Loading disables
 * the button, Error re-enables it and reports the message, and Success sets RESULT_OK, notifies
 * the listener and finishes the activity.
 */
package com.jalderex.scheduler.features.confirmation.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.jalderex.scheduler.R
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.base.BaseViewModelFragment
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.confirmation.ConfirmationState
import com.jalderex.scheduler.features.confirmation.viewModel.ConfirmationViewModel
import com.jalderex.scheduler.features.schedule.model.ScheduleItem

internal class ConfirmationFragment : BaseViewModelFragment<ConfirmationViewModel, ConfirmationState>(ConfirmationViewModel::class.java) {

    private lateinit var item: ScheduleItem

    companion object {

        /**
         * Stores the item under the same key that initialize reads with requireExtra.
         */
        fun newInstance(item: ScheduleItem): ConfirmationFragment {
            val fragment = ConfirmationFragment()
            val arguments = Bundle()
            arguments.putParcelable("EXTRA_SCHEDULE", item)
            fragment.arguments = arguments
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a copy of the inflater wrapped in SchedulerTheme, so the layout is styled
        // by that theme and not by the host's theme.
        val view = inflater
            .cloneInContext(ContextThemeWrapper(activity, R.style.SchedulerTheme))
            .inflate(R.layout.fragment_scheduler_confirmation, container, false)
        return view
    }

    override fun initialize() {
        item = requireExtra<ScheduleItem>("EXTRA_SCHEDULE")
    }

    override fun setupViews() {
        // The title is only filled while the fragment is attached; the result reads as the
        // formatted date, a comma and a space, then the formatted time.
        context?.run {
            val dateView = requireView().findViewById<TextView>(R.id.titleView)
            dateView.text = StringBuilder().apply {
                append(item.date.formatDate(this@run))
                append(", ")
                append(item.date.formatTime(this@run))
            }.toString()
        }

        val confirmView = requireView().findViewById<Button>(R.id.confirmView)
        // A second click is possible until a Loading state is rendered and disables the button.
        confirmView.setOnClickListener {
            viewModel.schedule(item)
        }
    }

    override fun onResume() {
        // Runs on every resume, so one view event is sent each time the screen comes back to the
        // foreground, and it carries no userId.
        super.onResume()
        Scheduler.listener?.onViewEvent(
            EventProperties.View(
                "Confirmation",
                mapOf(
                    "date" to item.date,
                    "listingId" to item.listingId,
                    "publisherId" to item.publisherId
                )
            )
        )
    }

    override fun render(state: ConfirmationState) {
        when (state) {
            is ConfirmationState.Loading -> {
                showLoading()
            }
            is ConfirmationState.Success -> {
                showSuccess()
            }
            is ConfirmationState.Error -> {
                renderError(state.message, state.callback)
            }
        }
    }

    override fun onViewModelCreated() {
        // no-op
    }

    /**
     * Re-enables the button so the user can try to confirm again after a failure.
     */
    private fun renderError(message: String, callback: (() -> Unit)?) {
        val confirmView = requireView().findViewById<Button>(R.id.confirmView)
        confirmView.isEnabled = true
        // When a listener is set, it handles the message and callback, and no Snackbar is shown.
        Scheduler.listener?.let {
            it.onError(message, callback)
        } ?: run {
            val snackbar = Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.confirmationRootView), message, Snackbar.LENGTH_LONG)
            // The action button is only added when a callback is given; without one the Snackbar
            // shows just the message.
            if (callback != null)
                snackbar.setAction("Tentar novamente") { callback() }
            snackbar.show()
        }
    }

    private fun showLoading() {
        val confirmView = requireView().findViewById<Button>(R.id.confirmView)
        confirmView.isEnabled = false
    }

    private fun showSuccess() {
        // The result and the listener callbacks are skipped while detached, but finish below still
        // runs through activity, which is also null when detached.
        context?.let {
            activity?.setResult(Activity.RESULT_OK)
            Scheduler.listener?.let { sdkListener ->
                sdkListener.onSchedule()
                sdkListener.onTouchEvent(
                    EventProperties.Touch(
                        "schedule", mapOf(
                            "date" to item.date,
                            "listingId" to item.listingId,
                            "publisherId" to item.publisherId,
                            "userId" to item.userId
                        )
                    )
                )
            }
        }
        // Closing the activity delivers the result to the fragment that started it and plays
        // ConfirmationActivity's exit animation.
        activity?.finish()
    }
}
