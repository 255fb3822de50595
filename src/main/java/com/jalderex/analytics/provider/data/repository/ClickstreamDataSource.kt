/*
 * Sends batches of stored events to the API concurrently and removes them from the local store
 * once they are resolved. sendEvents raises a shared counter before launching, each collected
 * response lowers it, and isIdle reads it. onResponse decides for each result whether the event is
 * deleted or left in the store.
 */
package com.jalderex.analytics.provider.data.repository

import com.jalderex.analytics.provider.config.Config
import com.jalderex.analytics.provider.data.model.ResultWrapper
import com.jalderex.analytics.provider.data.service.APIService
import com.jalderex.analytics.provider.data.store.Store
import com.jalderex.analytics.provider.log.Logger
import com.jalderex.analytics.provider.model.EventData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

internal class ClickstreamDataSource(
    private val service: APIService,
    private val localStore: Store<EventData>,
    private val config: Config,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : APIDataSource {
    /**
     * Requests scheduled but not yet handled; zero means idle.
     */
    var counter = AtomicInteger()

    /**
     * Holds a copy of the current batch. Entries are removed as each send starts, so whatever
     * remains when the counter reaches zero is reported as waiting.
     */
    var eventsQueued: MutableMap<String, EventData>? = null

    /**
     * Success and GenericError delete the event from the store, while NetworkError only logs and
     * leaves the event stored.
     */
    private fun onResponse(event: EventData, result: ResultWrapper) {
        if (result is ResultWrapper.Success) {
            Logger.logSendEventSuccess(event)
            localStore.delete(event.eventId)
        } else if (result is ResultWrapper.NetworkError) {
            Logger.logError(
                null,
                "Got NetworkError sending event. Check internet connection",
                event
            )
        } else if (result is ResultWrapper.GenericError) {
            Logger.logError(result.code, result.error, event)
            localStore.delete(event.eventId)
        }
    }

    override fun isIdle() = counter.get() == 0

    override fun sendEvents(events: Map<String, EventData>) {
        // Incremented before the coroutine starts so isIdle turns false at once; for example,
        // sending 3 events to an idle source sets counter to 3.
        counter.addAndGet(events.size)
        CoroutineScope(dispatcher).launch {
            Logger.logMessage("Preparing to send ${events.size} event(s)")
            eventsQueued = events.toMutableMap()

            // At most config.maxConcurrentCalls inner flows run at once, and results are collected
            // in completion order, not input order.
            events.entries.asFlow().flatMapMerge(config.maxConcurrentCalls) { entry ->
                val eventData = entry.value
                eventsQueued?.remove(entry.key)
                Logger.logMessage("Sending event: $eventData")
                flow {
                    val response = safeApiCall(dispatcher) { service.sendEvent(eventData) }
                    emit(eventData to response)
                }
            }.collect {
                onResponse(it.first, it.second)
                counter.decrementAndGet()
                // The counter covers all pending calls, not just this batch, so the summary is
                // logged only when every scheduled request has been handled.
                if (counter.get() == 0) {
                    val waiting = eventsQueued?.size ?: 0
                    if (waiting > 0) {
                        Logger.logMessage("$waiting event(s) are waiting to be send")
                    } else {
                        Logger.logMessage("All events have been sent")
                    }
                }
            }
        }
    }
}
