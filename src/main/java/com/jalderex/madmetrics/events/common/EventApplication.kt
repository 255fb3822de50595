package com.jalderex.madmetrics.events.common

/**
 * The product that sends the events, as its broad and precise signal.
 */
enum class EventApplication(private val broad: String, private val precise: String) {
    VIVAREAL("VIVAREAL", "VIVAREAL ANDROID");

    fun signal(): Map<String, String> = mapOf(
        "broad_signal" to broad,
        "precise_signal" to precise
    )
}
