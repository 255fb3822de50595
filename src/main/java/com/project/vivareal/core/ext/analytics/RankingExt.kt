/*
 * Builds listing-interaction metrics events and sends them through Analytics. A gallery click
 * carries the current page, the listing and the photo count. A ranking click first wraps its
 * paging figures in a Pagination.
 */
package com.project.vivareal.core.ext.analytics

import com.jalderex.madmetrics.events.consumers.listing.GalleryClickedEvent
import com.jalderex.madmetrics.events.consumers.listing.RankingClickedEvent
import com.jalderex.madmetrics.model.consumers.Action
import com.jalderex.madmetrics.model.consumers.Filter
import com.jalderex.madmetrics.model.consumers.GallerySubject
import com.jalderex.madmetrics.model.consumers.Pagination
import com.project.vivareal.analytics.Analytics

fun Analytics.sendGalleryClickedEvent(
    currentPage: Int,
    totalPhotos: Int,
    listingId: String
) {
    // The arguments follow the event constructor's order, not this function's parameter order. The
    // subject is always PHOTO.
    sendEvent(
        GalleryClickedEvent(
            currentPage,
            listingId,
            totalPhotos,
            GallerySubject.PHOTO
        )
    )
}

fun Analytics.sendRankingClicked(
    listingId: String,
    filter: Filter,
    listingPosition: Int,
    pageResults: Int,
    currentPage: Int,
    listingsCount: Int,
    pagesCount: Int? = 0
) {
    // pagesCount defaults to 0, but a caller may still pass null explicitly, and null goes into
    // Pagination unchanged.
    val pagination = Pagination(pageResults, currentPage, listingsCount, pagesCount)
    // The action is always SEE_DETAILS, and the two trailing fields are left null.
    val rankingClicked =
        RankingClickedEvent(filter, listingId, Action.SEE_DETAILS, listingPosition, pagination, null, null)
    sendEvent(rankingClicked)
}
