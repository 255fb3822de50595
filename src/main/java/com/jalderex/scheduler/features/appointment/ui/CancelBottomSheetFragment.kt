/*
 * Shows a themed bottom sheet that asks the user to cancel one AppointmentItem, which newInstance
 * passes in through the arguments bundle. onCreate reads the item and finds a Listener, checking
 * the parent fragment before the activity. The cancel button reports a confirmation and then
 * dismisses, and every dismissal reports an exit. Because onDismiss also fires after the button's
 * own dismiss, a confirmed cancel reaches the listener as a confirm followed by an exit.
 */
package com.jalderex.scheduler.features.appointment.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalderex.scheduler.R
import com.jalderex.scheduler.features.appointment.model.AppointmentItem
import kotlinx.android.synthetic.main.fragment_scheduler_dialog_cancel.*

internal class CancelBottomSheetFragment :
    BottomSheetDialogFragment() {

    interface Listener {
        fun onBottomSheetConfirmed(item: AppointmentItem)
        fun onBottomSheetExit(item: AppointmentItem)
    }

    // Both are set in onCreate through readArguments, and reading them earlier throws because they
    // are lateinit.
    private lateinit var item: AppointmentItem
    private lateinit var listener: CancelBottomSheetFragment.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a clone bound to SchedulerTheme styles the sheet with that theme,
        // whatever theme the host uses.
        val wrapperContext = ContextThemeWrapper(activity, R.style.SchedulerTheme)
        return inflater
            .cloneInContext(wrapperContext)
            .inflate(R.layout.fragment_scheduler_dialog_cancel, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener.onBottomSheetExit(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCancelButton()
    }

    private fun readArguments() {
        // Missing arguments and a missing item both fail here with NotImplementedError, so the
        // fragment has to be built with newInstance.
        item = arguments?.getParcelable(EXTRA_ITEM)
            ?: throw NotImplementedError("You should send $EXTRA_ITEM argument")
        listener = (parentFragment as? Listener)
            ?: (activity as? Listener)
                    ?: throw NotImplementedError("Parent fragment should implement CancelBottomSheetFragment.Listener")
    }


    private fun bindCancelButton() {
        // This is bound in onViewCreated because the synthetic cancelButton lookup only works once
        // the view is inflated.
        cancelButton.setOnClickListener {
            listener.onBottomSheetConfirmed(item)
            dismiss()
        }
    }

    companion object {
        private const val EXTRA_ITEM = "EXTRA_ITEM"

        fun newInstance(item: AppointmentItem): CancelBottomSheetFragment {
            val fragment = CancelBottomSheetFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_ITEM, item)
            fragment.arguments = arguments
            return fragment
        }
    }
}
