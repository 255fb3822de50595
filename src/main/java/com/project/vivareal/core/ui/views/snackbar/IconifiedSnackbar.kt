/*
 * Builds and shows a bottom bar whose content is an IconifiedSnackbarView inflated from a layout,
 * holding a message and an optional icon. Callers use only show. It goes through the private make
 * to inflate and fill the view, then makes the bar's background transparent and pads its bottom
 * before showing it.
 */
package com.project.vivareal.core.ui.views.snackbar

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.project.vivareal.core.R

class IconifiedSnackbar(
    parent: ViewGroup,
    content: IconifiedSnackbarView
) : BaseTransientBottomBar<IconifiedSnackbar>(parent, content, content) {

    companion object {

        private fun make(view: View?, message: String, drawable: Drawable?): IconifiedSnackbar {
            // Fails with an IllegalArgumentException that carries no message when no parent is
            // found.
            val parent = view.findSuitableParent() ?: throw IllegalArgumentException()
            val inflater = LayoutInflater.from(view?.context)
            val content = inflater.inflate(R.layout.layout_snackbar, parent, false)
            // The layout root must be an IconifiedSnackbarView, or this cast throws
            // ClassCastException.
            val customView = content as IconifiedSnackbarView
            customView.findViewById<TextView>(R.id.snack_message)?.text = message
            customView.findViewById<ImageView>(R.id.snack_icon)?.setImageDrawable(drawable)
            return IconifiedSnackbar(parent, customView)
        }

        fun show(view: View?, message: String, drawable: Drawable?) {
            val snack = make(view, message, drawable)
            view?.context?.let {
                snack.view.setBackgroundColor(ContextCompat.getColor(it, android.R.color.transparent))
                snack.view.setPadding(0, 0, 0, 120)
            }
            snack.show()
        }
    }
}
