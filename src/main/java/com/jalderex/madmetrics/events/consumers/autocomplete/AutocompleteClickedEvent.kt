/*
 * Records a click on an autocomplete suggestion as version 5 of the "AutocompleteClicked" event,
 * with the typed input, the chosen suggestion and an optional subject as metrics. A null subject
 * stays in the metrics map as a null value rather than being left out.
 */
package com.jalderex.madmetrics.events.consumers.autocomplete

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory

internal class AutocompleteClickedEvent(
    override val pageCategory: PageCategory,
    val input: String,
    val suggestion: String,
    val subject: String?
) :
    Event {
    private val eventName = "AutocompleteClicked"
    private val action = "CLICK"

    override val version: EventVersion = EventVersion(5)

    override val name
        get() = eventName

    override val type
        get() = action

    override val metrics: Map<String, Any?>
        get() = mapOf(
            "input" to input,
            "suggestion" to suggestion,
            "subject" to subject
        )

    override val dimensions: Map<String, Any?>?
        get() = null
}
