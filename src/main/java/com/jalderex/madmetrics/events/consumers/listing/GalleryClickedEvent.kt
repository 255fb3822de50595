package com.jalderex.madmetrics.events.consumers.listing

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Action
import com.jalderex.madmetrics.model.consumers.GallerySubject

/**
 * Fired when the user interacts carousel photos on listing card.
 * @param subject the subject of the event
 * @param listingId the listing ID
 * @param photosCount the total of photos
 * @param photoPosition the position of the photo the user is currently on
 */
internal class GalleryClickedEvent(
    private val photoPosition: Int,
    private val listingId: String,
    private val photosCount: Int,
    private val subject: GallerySubject
) : Event {

    override val version: EventVersion = EventVersion(2)
    override val name = "GalleryClicked"
    override val type = "CLICK"
    override val pageCategory: PageCategory = PageCategory.LISTING_CARD_GALLERY
    override val dimensions: Map<String, Any>?
        get() = null
    /**
     * The action is always SWIPE, whatever the user did, and "screen" is read from the fixed
     * pageCategory above. photoPosition and photosCount are both Int, so swapping them in a
     * positional constructor call still compiles and sends the wrong numbers.
     */
    override val metrics: Map<String, Any>?
        get() {
            return mapOf(
                "action" to Action.SWIPE.value,
                "current_photo_position" to photoPosition,
                "listing_id" to listingId,
                "photos_count" to photosCount,
                "subject" to subject.value,
                "screen" to pageCategory.value
            )
        }
}
