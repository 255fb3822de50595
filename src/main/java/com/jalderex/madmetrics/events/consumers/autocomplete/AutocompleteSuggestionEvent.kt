/*
 * Records a page view of the autocomplete suggestions shown for an input, as version 5 of the
 * "AutocompleteSuggestion" event. The given screen becomes its page category, and the input, the
 * suggestion list and the subject become its metrics.
 */
package com.jalderex.madmetrics.events.consumers.autocomplete

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.SuggestionSubject

internal class AutocompleteSuggestionEvent(
    val input: String,
    val suggestions: List<String?>,
    val subject: SuggestionSubject?,
    screen: PageCategory,
) : Event {
    private val action = "PAGEVIEW"
    private val eventName = "AutocompleteSuggestion"

    override val version: EventVersion = EventVersion(5)

    override val name: String
        get() = eventName

    override val type: String
        get() = action

    override val pageCategory = screen

    override val metrics: Map<String, Any>
        get() {
            // A null subject becomes an empty string, so the subject metric is never null, unlike
            // the subject in the clicked event.
            val type = subject?.value ?: ""
            return mapOf(
                "input" to input,
                "suggestions" to suggestions,
                "subject" to type
            )
        }

    override val dimensions: Map<String, Any>?
        get() = null

}
