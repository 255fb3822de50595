/*
 * Forwards each banner event from the manager's flow to the listener set when that event arrives.
 * Collection starts in init on a coroutine in MainScope and runs for as long as the flow emits.
 * Setting or clearing the listener changes only who receives later events, and events that arrive
 * while no listener is set are dropped.
 */
package com.jalderex.banner.core

import com.jalderex.banner.domain.BannerEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal class BannerCoreImpl(
    private val bannerEventManager: BannerEventManager
) : BannerCore {

    private var listener: BannerEventListener? = null

    init {
        startCollectingEvents()
    }

    override fun setListener(listener: BannerEventListener?) {
        this.listener = listener
    }

    fun startCollectingEvents() {
        CoroutineScope(MainScope().coroutineContext).launch {
            val eventFlow = bannerEventManager.getBannerEvents().asFlow()
            eventFlow.collect {
                listener?.onEventCollected(it)
            }
        }
    }

    /**
     * Wraps the receiver in a new flow that re-emits every collected value unchanged.
     */
    private fun <T> Flow<T>.asFlow() =
        flow {
            collect {
                emit(it)
            }
        }
}
