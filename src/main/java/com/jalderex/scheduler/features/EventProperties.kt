/*
 * Distinguishes screen-view and button-touch events, each carrying a free-form property map.
 */
package com.jalderex.scheduler.features

sealed class EventProperties {
    data class View(
        val screen: String,
        val properties: Map<String, Any>
    ) : EventProperties()

    data class Touch(
        val button: String,
        val properties: Map<String, Any>
    ) : EventProperties()
}
