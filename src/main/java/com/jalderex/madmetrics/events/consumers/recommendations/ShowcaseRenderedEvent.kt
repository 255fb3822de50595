/*
 * Records that a showcase was displayed, as a PAGEVIEW Event, version 7. It carries the shown
 * listing ids and the available actions alongside the showcase and pagination maps.
 */
package com.jalderex.madmetrics.events.consumers.recommendations

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Action
import com.jalderex.madmetrics.model.consumers.Pagination
import com.jalderex.madmetrics.model.consumers.Showcase

class ShowcaseRenderedEvent(
    eventPageCategory: PageCategory,
    val showcase: Showcase,
    val listingIds: List<String>,
    val actions: List<Action>,
    val pagination: Pagination
) : Event {
    companion object {
        const val actionType = "PAGEVIEW"
    }

    /**
     * The constructor parameter is not kept as a property, so this is the only stored page
     * category.
     */
    override val pageCategory: PageCategory = eventPageCategory
    override val name = "ShowcaseRendered"
    override val type = actionType
    override val version = EventVersion(7)
    override val dimensions: Map<String, Any>? = null
    override val metrics: Map<String, Any>?
        get() {
            // Actions are reduced to their value fields, so two actions give a list of two values.
            // The listing_ids entry holds the given list unchanged.
            return mapOf(
                "showcase" to showcase.toMap(),
                "listing_ids" to listingIds,
                "actions" to actions.map { it.value },
                "pagination" to pagination.toMap()
            )
        }
}
