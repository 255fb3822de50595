package com.jalderex.madmetrics.events.consumers.favorites

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.BusinessType

/**
 * Fired when user favorite or unfavorite a listing.
 *
 * @param status flag indicating if the listing has been marked as a favorite
 * @param listingId the clicked listing ID
 * @param businessTypeContext the listing's business type context
 * @param screen the screen in focus
 */
internal class FavoriteClickedEvent(
    private val status: Boolean,
    private val listingId: String,
    private val businessTypeContext: BusinessType,
    private val screen: PageCategory
) : Event {

    override val version: EventVersion = EventVersion(11)
    override val name = "FavoriteClicked"
    override val type = "CLICK"
    /**
     * Always null; this event carries no dimensions.
     */
    override val dimensions: Map<String, Any>?
        get() = null
    /**
     * The same screen feeds both the page category and the "screen" metric, so the two always
     * agree.
     */
    override val pageCategory: PageCategory = screen
    /**
     * Rebuilt on every read. The status is sent as a Boolean, not a string.
     */
    override val metrics: Map<String, Any>?
        get() {
            return mapOf(
                "status" to status,
                "listing_id" to listingId,
                "business_type_context" to businessTypeContext.value,
                "screen" to screen.value
            )
        }
}
