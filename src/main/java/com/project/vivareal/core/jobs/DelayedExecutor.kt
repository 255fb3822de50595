package com.project.vivareal.core.jobs

/**
 * Runs a task later on the caller's thread; delay is in milliseconds.
 */
interface DelayedExecutor {
    fun postDelayed(runnable: Runnable, delay: Long)
}
