/*
 * Runs a runnable after a delay through a Handler on the calling thread's looper.
 */
package com.project.vivareal.core.jobs

import android.os.Handler

class HandlerDelayedExecutor : DelayedExecutor {
    override fun postDelayed(runnable: Runnable, delay: Long) {
        Handler().postDelayed(runnable, delay)
    }
}
