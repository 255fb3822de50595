package com.jalderex.madmetrics.events.consumers.listing

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Action
import com.jalderex.madmetrics.model.consumers.Filter
import com.jalderex.madmetrics.model.consumers.Pagination

/**
 * Fired when the user clicks on an element on a rendered Ranking event.
 *
 * @param filter the filter object from the rendered Ranking event
 * @param listingId the clicked listing ID
 * @param action the type of action the user performed
 * @param listingPosition the clicked listing position
 * @param pagination the [Pagination] object from the rendered Ranking event
 * @param expandedResultType the expanded result type
 * @param defaulterAdvertiser defaulter advertiser
 * @param stamps stamps
 */
internal class RankingClickedEvent(
    private val filter: Filter,
    private val listingId: String,
    private val action: Action? = null,
    private val listingPosition: Int,
    private val pagination: Pagination,
    private val expandedResultType: String? = null,
    private val defaulterAdvertiser: String? = null,
    private val stamps: List<String>? = null
) : Event {

    override val version: EventVersion = EventVersion(16)
    override val name: String = "RankingClicked"
    override val type: String = "CLICK"
    override val dimensions: Map<String, Any>?
        get() = null
    /**
     * A null action becomes an empty string, while expandedResultType, defaulterAdvertiser and
     * stamps stay null in the map. action has a default but listingPosition, which follows it,
     * does not, so a caller who leaves out action must pass the later arguments by name.
     */
    override val metrics: Map<String, Any?>?
        get() {
            return mapOf(
                "filter" to filter.toMap(),
                "action" to action?.value.orEmpty(),
                "listing_id" to listingId,
                "pagination" to pagination.toMap(),
                "listing_position" to listingPosition,
                "expanded_result_type" to expandedResultType,
                "defaulter_advertiser" to defaulterAdvertiser,
                "stamps" to stamps
            )
        }
    /**
     * Always the result page, the same category RankingRenderedEvent uses.
     */
    override val pageCategory: PageCategory = PageCategory.RESULT_PAGE
}
