/*
 * Shows one list of appointments, chosen by an AppointmentType, and keeps it in step with the view
 * model's states. The arguments from newInstance are read in initialize, which must run before
 * loadAppointments or onResume because both read status. setupViews hands the shared appointments
 * list to the adapter, and every later change to that list is followed by an adapter notify call.
 * Confirm and cancel requests go to the view model with the row index, and their results come back
 * through render keyed by id. Screen, touch, confirm and error events are also sent to
 * Scheduler.listener when it is set.
 */
package com.jalderex.scheduler.features.appointment.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.snackbar.Snackbar
import com.jalderex.scheduler.R
import com.jalderex.scheduler.Scheduler
import com.jalderex.scheduler.base.BaseViewModelFragment
import com.jalderex.scheduler.data.model.RoleType
import com.jalderex.scheduler.data.model.StatusType
import com.jalderex.scheduler.ext.setVisible
import com.jalderex.scheduler.features.EventProperties
import com.jalderex.scheduler.features.appointment.AppointmentState
import com.jalderex.scheduler.features.appointment.model.AppointmentItem
import com.jalderex.scheduler.features.appointment.model.AppointmentType
import com.jalderex.scheduler.features.appointment.viewModel.AppointmentViewModel
import com.jalderex.scheduler.features.detail.ui.DetailActivity
import kotlinx.android.synthetic.main.fragment_scheduler_appointment_list.*

internal class AppointmentsFragment :
    BaseViewModelFragment<AppointmentViewModel, AppointmentState>(
        AppointmentViewModel::class.java
    ),
    AppointmentAdapter.AppointmentListAdapterListener, CancelBottomSheetFragment.Listener {
    // Set only in initialize from the required argument, so any read before initialize throws.
    private lateinit var status: AppointmentType
    private var publisherId: String? = null
    // The same instance is passed to the adapter and is never reassigned, so changing it without a
    // notify call leaves the rows out of step.
    private val appointments = mutableListOf<AppointmentItem>()

    override fun render(state: AppointmentState) {
        when (state) {
            is AppointmentState.Loading -> showLoading()
            is AppointmentState.LoadingItem -> showItemLoading(state.position)
            is AppointmentState.Data -> showData(state.data)
            is AppointmentState.Canceled -> handleCanceled(state.id)
            is AppointmentState.Confirmed -> handleConfirmed(state.id)
            is AppointmentState.Error -> showError(state.message, state.callback)
        }
    }

    // Looks the item up by id rather than position, since rows may have moved since the request.
    // An unknown id still restores the content view but changes no row.
    private fun handleCanceled(id: String) {
        showContent()
        val index = appointments.indexOfFirst { it.id == id }
        if (index >= 0) {
            markCanceled(index)
        }
    }

    // Confirmation results follow the same id lookup as cancellations.
    private fun handleConfirmed(id: String) {
        showContent()
        val index = appointments.indexOfFirst { it.id == id }
        if (index >= 0) {
            updateItemStatus(index)
        }
    }

    override fun initialize() {
        status = requireExtra("EXTRA_STATUS")
        publisherId = getExtra("EXTRA_PUBLISHER_ID")
    }

    override fun setupViews() {
        appointmentsView.run {
            adapter = AppointmentAdapter(appointments, this@AppointmentsFragment)
        }
        appointmentRefreshView.setOnRefreshListener {
            loadAppointments()
        }
    }

    override fun onViewModelCreated() {
        loadAppointments()
    }

    // Consumers always load by their own id. Brokers load APPROVED by their own id and every other
    // type under the publisher id, so a broker with no publisherId requests nothing for those
    // lists.
    private fun loadAppointments() {
        val user = Scheduler.user
        when (user.role) {
            RoleType.CONSUMER -> {
                viewModel.load(user.id, user.role.display, status)
            }
            RoleType.BROKER -> {
                when (status) {
                    AppointmentType.APPROVED -> {
                        viewModel.load(user.id, user.role.display, status)
                    }
                    else -> {
                        // Brokers see the other lists on behalf of the publisher
                        publisherId?.also {
                            viewModel.load(it, "publisher", status)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Scheduler.listener?.onViewEvent(
            EventProperties.View(
                screen = "Appointment",
                properties = mapOf("type" to status.name)
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An OK result for request 1000 that carries an appointment is handled as a cancellation
        // of that appointment's id. Any other result is ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            val item = data.getParcelableExtra<AppointmentItem>("EXTRA_APPOINTMENT")
            item?.also { handleCanceled(it.id) }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCancel(item: AppointmentItem) {
        CancelBottomSheetFragment.newInstance(item).show(childFragmentManager, "Cancel")
    }

    override fun onConfirm(item: AppointmentItem) {
        val user = Scheduler.user
        // indexOf compares by equality and passes -1 if the item is no longer in the list.
        viewModel.confirm(item.id, user.role, user.id, user.name, appointments.indexOf(item))
        Scheduler.listener?.onTouchEvent(
            EventProperties.Touch(
                button = "confirm",
                properties = mapOf(
                    "id" to item.id,
                    "listingId" to item.listingId,
                    "date" to item.date
                )
            )
        )
    }

    override fun onBottomSheetConfirmed(item: AppointmentItem) {
        Scheduler.listener?.onTouchEvent(
            EventProperties.Touch(
                button = "cancel",
                properties = mapOf(
                    "id" to item.id,
                    "listingId" to item.listingId,
                    "date" to item.date
                )
            )
        )
        // The cancel request is sent only after the bottom sheet is confirmed. Dismissing the
        // sheet goes to onBottomSheetExit instead.
        viewModel.cancel(item.id, appointments.indexOf(item))
    }

    override fun onBottomSheetExit(item: AppointmentItem) {
        // Rebinds the row so it shows its stored state again after the sheet closes.
        appointmentsView.adapter?.notifyItemChanged(appointments.indexOf(item))
    }

    override fun onItemClick(item: AppointmentItem, position: Int) {
        Scheduler.listener?.onTouchEvent(
            EventProperties.Touch(
                button = "detail",
                properties = mapOf(
                    "id" to item.id,
                    "listingId" to item.listingId,
                    "date" to item.date,
                    "position" to position
                )
            )
        )
        DetailActivity.start(this@AppointmentsFragment, item)
    }

    // A confirmed PENDING item leaves the list. With 3 rows and index 1, row 1 is removed and rows
    // 1 to 2 are rebound so their positions update. A confirmed APPROVED item stays in place with
    // CONFIRMED status. Other types change no row, but onConfirm is still reported.
    private fun updateItemStatus(index: Int) {
        when (status) {
            AppointmentType.PENDING -> {
                appointments.removeAt(index)
                appointmentsView.adapter?.apply {
                    notifyItemRemoved(index)
                    notifyItemRangeChanged(index, appointments.size)
                }
            }
            AppointmentType.APPROVED -> {
                appointments[index] = appointments[index].copy(status = StatusType.CONFIRMED)
                appointmentsView.adapter?.notifyItemChanged(index)
            }
        }
        Scheduler.listener?.onConfirm(status)
    }

    private fun markCanceled(index: Int) {
        appointments[index] = appointments[index].copy(status = StatusType.CANCELED)
        appointmentsView.adapter?.notifyItemChanged(index)
        // Brokers drop the canceled appointment from the list after a short delay
        if (Scheduler.user.role == RoleType.BROKER) {
            // The row first shows the canceled status, then for brokers it leaves the list 1500 ms
            // later. The removal looks up the item's index again when the delay ends.
            val id = appointments[index].id
            appointmentsView.postDelayed({
                val current = appointments.indexOfFirst { it.id == id }
                if (current >= 0) {
                    appointmentsView.adapter?.apply {
                        notifyItemRemoved(current)
                        notifyItemRangeChanged(current, appointments.size)
                    }
                    appointments.removeAt(current)
                }
            }, 1500)
        }
    }

    private fun showItemLoading(position: Int) {
        // If no view holder comes back for the position, the row is left as it is. A themed item
        // layout may leave any of these views out, as the view holder allows.
        val viewHolder = appointmentsView.findViewHolderForAdapterPosition(position)
        viewHolder?.itemView?.let {
            it.findViewById<View?>(R.id.itemLoadingView)?.setVisible(true)
            it.findViewById<View?>(R.id.cancelButton)?.setVisible(false)
            it.findViewById<View?>(R.id.confirmButton)?.setVisible(false)
        }
    }

    private fun showLoading() {
        // The full-screen loader appears only while no rows are shown. A refresh over an existing
        // list keeps the rows visible.
        if ((appointmentsView.adapter?.itemCount ?: 0) == 0) {
            loadingViewGroup.setVisible(true)
            appointmentsView.setVisible(false)
        }
    }

    // Also stops the pull-to-refresh spinner, as showContent does, so a refresh that returns
    // nothing ends cleanly.
    private fun showEmpty() {
        loadingViewGroup.setVisible(false)
        emptyViewGroup.setVisible(true)
        appointmentsView.setVisible(false)
        appointmentRefreshView.isRefreshing = false
    }

    private fun showContent() {
        loadingViewGroup.setVisible(false)
        emptyViewGroup.setVisible(false)
        appointmentsView.setVisible(true)
        appointmentRefreshView.isRefreshing = false
    }

    // When a listener is set it takes over error display, and the return leaves showError without
    // a snackbar. Otherwise the snackbar gets a retry action only if a callback is given.
    private fun showError(message: String, callback: (() -> Unit)?) {
        showContent()
        val listener = Scheduler.listener
        listener?.run {
            onError(message, callback)
            return
        }

        Snackbar.make(appointmentListRootView, message, Snackbar.LENGTH_LONG)
            .apply { callback?.also { setAction("Tentar novamente") { callback.invoke() } } }
            .show()
    }

    // Chooses the empty or content view first, then replaces the whole shared list and redraws
    // every row.
    private fun showData(data: List<AppointmentItem>) {
        when (data.isEmpty()) {
            true -> showEmpty()
            else -> showContent()
        }
        appointments.clear()
        appointments.addAll(data)
        appointmentsView.adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a clone of the inflater wrapped in SchedulerTheme, so the layout takes
        // that theme whatever the host activity's theme is.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.SchedulerTheme))
            .inflate(R.layout.fragment_scheduler_appointment_list, container, false)
    }

    companion object {
        /**
         * Stores the arguments that initialize reads back. publisherId is optional and is used
         * only for broker lists other than APPROVED.
         */
        fun newInstance(status: AppointmentType, publisherId: String? = null) =
            AppointmentsFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable("EXTRA_STATUS", status)
                    this.putString("EXTRA_PUBLISHER_ID", publisherId)
                }
            }
    }
}
