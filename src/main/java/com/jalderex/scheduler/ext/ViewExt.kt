/*
 * Shows the view, or hides it with GONE so that it also takes no layout space.
 */
package com.jalderex.scheduler.ext

import android.view.View

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
