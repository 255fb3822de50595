/*
 * Analytics event. eventId is its store key, and timeStamp sets the pruning order.
 */
package com.jalderex.analytics.provider.model

data class EventData(
    val eventId: String = "",
    val event: Map<String, Any?> = emptyMap(),
    val timeStamp: Long = 0L
)
