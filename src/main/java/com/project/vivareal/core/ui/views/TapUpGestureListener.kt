package com.project.vivareal.core.ui.views

import android.view.GestureDetector

/**
 * Reports a single tap, and only that, to the GestureDetector of a state layout.
 */
object TapUpGestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: android.view.MotionEvent): Boolean = true
}
