/*
 * Buffers analytics events in a local store and pushes them to the API on a timer. Building the
 * object starts the timer, which calls sendEvents every timebox. logEvent only writes locally, so
 * events are sent only on a timer tick or a direct sendEvents call. Calling stop cancels the
 * schedule.
 */
package com.jalderex.analytics.provider.core

import com.jalderex.analytics.provider.config.Config
import com.jalderex.analytics.provider.data.repository.APIDataSource
import com.jalderex.analytics.provider.data.store.Store
import com.jalderex.analytics.provider.log.Logger
import com.jalderex.analytics.provider.model.EventData
import java.util.UUID

class AnalyticsCore(
    private val cloud: APIDataSource,
    private val localStore: Store<EventData>,
    private val config: Config,
    private val timer: Timer
) {
    init {
        // Real-time mode still sends in batches, at a one-second interval. A timebox of 0 or less
        // makes Timer call sendEvents only once.
        val timeboxValue = if (config.sendEventsRealTime) 1 else config.timebox
        timer.startTimer(timeboxValue) { sendEvents() }
        Logger.logMessage("Starting timer with timebox of $timeboxValue seconds")
    }

    fun logEvent(event: Map<String, Any?>) {
        localStore.sanitizeDB(config.maxStoredEvents)
        localStore.write(
            EventData(
                UUID.randomUUID().toString(),
                event,
                System.currentTimeMillis()
            )
        )
    }

    fun sendEvents() {
        // While a send is still in progress, this tick is skipped and nothing is read from the
        // store.
        if (cloud.isIdle()) {
            Logger.logMessage("Timebox due: repository is idle")
            val events = localStore.readAllData()
            if (events.isEmpty()) {
                Logger.logMessage("No events to send")
            } else {
                Logger.logMessage("There is ${events.size} events to send")
                cloud.sendEvents(events)
            }
        } else {
            Logger.logMessage("Timebox due: repository is busy yet")
        }
    }

    fun stop() {
        timer.stopTimer()
    }
}
