package app.chat.messages.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * The retry action of an error's snackbar: closes it and runs the failed [command] again, while
 * the fragment is still shown.
 */
internal class RetryListener(
    private val snackbar: Snackbar,
    private val fragment: Fragment,
    private val command: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        snackbar.dismiss()
        if (fragment.isAdded) command()
    }
}
