/*
 * Records a click on one listing inside a showcase as a CLICK Event, version 7. The showcase and
 * pagination travel as nested maps.
 */
package com.jalderex.madmetrics.events.consumers.recommendations

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Pagination
import com.jalderex.madmetrics.model.consumers.Showcase

class ShowcaseClickedEvent(
    override val pageCategory: PageCategory,
    val showcase: Showcase,
    val listingId: String,
    val listingPosition: Int,
    val pagination: Pagination
) : Event {
    companion object {
        const val actionType = "CLICK"
    }

    override val name = "ShowcaseClicked"
    override val type = actionType
    override val version = EventVersion(7)
    override val dimensions: Map<String, Any>? = null
    /**
     * Rebuilt on each read. Showcase and pagination become nested maps through their toMap, so the
     * payload is not flat, while the listing id and position stay top-level.
     */
    override val metrics: Map<String, Any>?
        get() {
            return mapOf(
                "showcase" to showcase.toMap(),
                "pagination" to pagination.toMap(),
                "listing_id" to listingId,
                "listing_position" to listingPosition
            )
        }
}
