package com.jalderex.analytics.provider.data.repository

import com.jalderex.analytics.provider.model.EventData

interface APIDataSource {
    /**
     * True when no request is in flight.
     */
    fun isIdle(): Boolean

    fun sendEvents(events: Map<String, EventData>)
}
