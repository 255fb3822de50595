/*
 * Runs an action on a repeating coroutine schedule until it is cancelled. Each startTimer call
 * overwrites runningJob, so stopTimer cancels only the most recent run.
 */
package com.jalderex.analytics.provider.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Timer {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    private var runningJob: Job? = null

    fun startTimer(repeatSeconds: Int, action: () -> Unit) {
        runningJob = scope.launch(Dispatchers.IO) {
            // A non-positive interval runs the action only once
            if (repeatSeconds <= 0) {
                action()
            } else {
                while (true) {
                    // The first call happens at once on the main dispatcher. The loop then waits
                    // repeatSeconds between calls, for example 60000 ms for a value of 60.
                    withContext(Dispatchers.Main) {
                        action()
                    }
                    delay(repeatSeconds * 1000L)
                }
            }
        }
    }

    fun stopTimer() {
        runningJob?.cancel()
    }
}
