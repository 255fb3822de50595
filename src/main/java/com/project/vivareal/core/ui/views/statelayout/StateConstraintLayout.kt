/*
 * A ConstraintLayout that starts with its children disabled. While it is disabled, it turns tap
 * gestures into a true value on the onClick LiveData instead of passing them down. Children are
 * disabled once, on the first layout pass. After that, setEnabled switches the children and the
 * interception flag together, but only once something observes onClick.
 */
package com.project.vivareal.core.ui.views.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.project.vivareal.core.ui.views.TapUpGestureListener

class StateConstraintLayout
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyle, defStyleRes) {

    var gestureDetector: GestureDetectorCompat

    private var viewsEnabled: Boolean = false
    private var isFirstMeasure = true

    private val _onClick = MutableLiveData<Boolean>()

    init {
        gestureDetector = GestureDetectorCompat(context, TapUpGestureListener)
    }

    val onClick: LiveData<Boolean> = _onClick

    private fun enforceObservers() {
        if (!onClick.hasObservers()) {
            throw NoObserversException(
                "The onClick livedata should be observed before changes on enabled state"
            )
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The && short-circuits, so the gesture detector sees events only while viewsEnabled is
        // false. When the detector reports an event as handled, the touch is consumed here and
        // never reaches the children.
        val value = !viewsEnabled && gestureDetector.onTouchEvent(ev)

        return when {
            value -> {
                _onClick.value = value
                true
            }
            else -> super.onInterceptTouchEvent(ev)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs once, after the first layout, so only the children present then are disabled;
        // children added later keep their own state.
        if (isFirstMeasure) {
            isFirstMeasure = false

            children.forEach {
                it.isEnabled = false
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        enforceObservers()
        viewsEnabled = enabled

        for (index in 0 until childCount) {
            getChildAt(index).isEnabled = enabled
        }
    }
}
