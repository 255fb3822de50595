package com.project.vivareal.core.ui.fragments

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Message and button labels are string resource IDs. The title is optional and is set only when
 * non-null. A null action leaves its button just dismissing the dialog. Every argument has a
 * default, so the system can recreate the dialog after a configuration change; that copy has lost
 * its texts and actions, and closes at once.
 */
class CustomAlertDialog(
    private val title: Int? = null,
    private val message: Int = 0,
    private val positiveButtonTitle: Int = 0,
    private val negativeButtonTitle: Int = 0,
    private val positiveAction: (() -> Unit)? = null,
    private val negativeAction: (() -> Unit)? = null
) : AppCompatDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        with(builder) {
            setView(view)
            setMessage(message)
            setNegativeButton(negativeButtonTitle) { dialog, which ->
                negativeAction?.invoke()
            }
            setPositiveButton(positiveButtonTitle) { dialog, which ->
                positiveAction?.invoke()
            }
            title?.let { setTitle(title) }
        }

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
