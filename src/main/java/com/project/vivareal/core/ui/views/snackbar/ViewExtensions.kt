package com.project.vivareal.core.ui.views.snackbar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The view a snackbar is shown in, as Snackbar finds it: the nearest CoordinatorLayout up from
 * this view, else the window's content frame, else the last FrameLayout met. Null when none.
 */
fun View?.findSuitableParent(): ViewGroup? {
    var view = this
    var fallback: ViewGroup? = null
    while (view != null) {
        if (view is CoordinatorLayout) {
            return view
        }
        if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                return view
            }
            fallback = view
        }
        view = view.parent as? View
    }
    return fallback
}
