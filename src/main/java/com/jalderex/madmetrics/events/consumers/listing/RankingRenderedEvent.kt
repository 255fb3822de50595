package com.jalderex.madmetrics.events.consumers.listing

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Filter
import com.jalderex.madmetrics.model.consumers.Pagination

/**
 * Fired when the user access a listing result page or scroll to retrieve more result.
 *
 * @param filter the event filter object
 * @param listingIds the IDs of the listings returned in the result
 * @param pagination the currently pagination state
 * @param expandedResultsOnPage the expanded results available on page
 * @param expandedResultsAvailableTypes the types of expanded results available
 * @param defaulterResultsOnPage the results containing the defaulter's listing
 */
class RankingRenderedEvent(
    private val filter: Filter,
    private val listingIds: List<String>,
    private val pagination: Pagination,
    private val expandedResultsOnPage: List<Any>? = null,
    private val expandedResultsAvailableTypes: List<String>? = null,
    private val defaulterResultsOnPage: List<String>? = null
) : Event {

    override val version: EventVersion = EventVersion(16)
    override val name: String = "RankingRendered"
    override val type: String = "PAGEVIEW"
    override val dimensions: Map<String, Any>?
        get() = null
    /**
     * Filter and pagination are converted with toMap on each read of this property. The three
     * optional lists stay null when not given, so null and an empty list arrive as different
     * values.
     */
    override val metrics: Map<String, Any?>?
        get() {
            return mapOf(
                "filter" to filter.toMap(),
                "listing_ids" to listingIds,
                "pagination" to pagination.toMap(),
                "expanded_results_on_page" to expandedResultsOnPage,
                "expanded_results_available_types" to expandedResultsAvailableTypes,
                "defaulter_results_on_page" to defaulterResultsOnPage
            )
        }
    /**
     * Fixed to the result page, the same as RankingClickedEvent.
     */
    override val pageCategory: PageCategory = PageCategory.RESULT_PAGE
}
