/*
 * Describes a share click on a listing as a CLICK Event, version 2. All of its data goes in
 * metrics, and dimensions stays null.
 */
package com.jalderex.madmetrics.events.consumers.listing

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.BusinessType

class ShareClickedEvent(
    val listingId: String,
    val businessType: BusinessType,
    val shareType: String,
    override val pageCategory: PageCategory
) : Event {
    override val name = "ShareClicked"
    override val type = actionType
    override val version = EventVersion(2)
    override val dimensions: Map<String, Any>? = null
    /**
     * Rebuilt on each read from the constructor values. The page category is sent under the key
     * screen, and both enums contribute their value fields.
     */
    override val metrics: Map<String, Any>?
        get() =
            mapOf(
                "listing_id" to listingId,
                "business_type_context" to businessType.value,
                "screen" to pageCategory.value,
                "type" to shareType
            )

    companion object {
        const val actionType = "CLICK"
    }
}
