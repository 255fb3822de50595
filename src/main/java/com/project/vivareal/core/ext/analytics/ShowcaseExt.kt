/*
 * Turns recommendation showcase clicks and renders into metrics events and sends them through
 * Analytics. Each public function only forwards its arguments to a private builder. The builder
 * maps the screen name to a page category and wraps the paging figures in a Pagination. It also
 * packs the recommender data into a Showcase whose page field is that category's value. The render
 * builder also converts action names to Action constants, so one bad name stops the whole send.
 */
package com.project.vivareal.core.ext.analytics

import com.jalderex.madmetrics.events.consumers.recommendations.ShowcaseClickedEvent
import com.jalderex.madmetrics.events.consumers.recommendations.ShowcaseRenderedEvent
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Action
import com.jalderex.madmetrics.model.consumers.Pagination
import com.jalderex.madmetrics.model.consumers.Showcase
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.enums.Screen

private fun createShowcaseClickedEvent(
    recommenderType: String?,
    recommenderVersion: String?,
    screen: String,
    fromListingIds: List<String>?,
    listingId: String,
    listingPosition: Int,
    pageResults: Int,
    currentPage: Int,
    listingsCount: Int,
    pagesCount: Int?
): ShowcaseClickedEvent {
    // Example: "propertyDetailScreen" gives LISTING_DETAIL_PAGE, while a screen with no branch
    // gives NONE and the event is still built.
    val category = when {
        screen == Screen.DISCOVER.value -> PageCategory.DISCOVER_PAGE
        // "recommendationListingView" and "propertyDetailScreen" are recognised here and by
        // the rendered-event mapping below.
        screen == Screen.RESULT_PAGE.value || screen == "recommendationListingView" -> PageCategory.RESULT_PAGE
        screen == "propertyDetailScreen" -> PageCategory.LISTING_DETAIL_PAGE
        else -> PageCategory.NONE
    }
    val pagination = Pagination(pageResults, currentPage, listingsCount, pagesCount)
    // The same category feeds both the event and the Showcase page field, so the two always agree.
    val showcase =
        Showcase(recommenderType, recommenderVersion, category.value, fromListingIds)

    return ShowcaseClickedEvent(category, showcase, listingId, listingPosition, pagination)
}

private fun createShowcaseRenderedEvent(
    recommenderType: String?,
    recommenderVersion: String?,
    screen: String,
    fromListingIds: List<String>?,
    listingIds: List<String>,
    actions: List<String>,
    pageResults: Int,
    currentPage: Int,
    listingsCount: Int,
    pagesCount: Int?
): ShowcaseRenderedEvent {
    // Discover, result page, recommendation listing and property detail are recognised; every
    // other screen maps to NONE.
    val category = when (screen) {
        // This is the same screen-to-category table as the click mapping, so a click and a render
        // on one screen report the same category.
        Screen.DISCOVER.value -> PageCategory.DISCOVER_PAGE
        Screen.RESULT_PAGE.value, "recommendationListingView" -> PageCategory.RESULT_PAGE
        "propertyDetailScreen" -> PageCategory.LISTING_DETAIL_PAGE
        else -> PageCategory.NONE
    }
    val pagination = Pagination(pageResults, currentPage, listingsCount, pagesCount)
    val showcase =
        Showcase(recommenderType, recommenderVersion, category.value, fromListingIds)
    // Each name maps to the Action of the same name. Three are spelled out and the rest go through
    // valueOf, which throws IllegalArgumentException for an unknown name. Example: ["VIEWED",
    // "SEE_DETAILS"] gives [VIEWED, SEE_DETAILS].
    val actionsModel = actions.map {
        when (it) {
            "VIEWED" -> Action.VIEWED
            "RENDERED" -> Action.RENDERED
            "SEE_DETAILS" -> Action.SEE_DETAILS
            else -> Action.valueOf(it)
        }
    }

    // listingIds and actions go in as separate lists, and nothing here checks that their lengths
    // match.
    return ShowcaseRenderedEvent(category, showcase, listingIds, actionsModel, pagination)
}

fun Analytics.sendShowcaseClickedEvent(
    recommenderType: String?,
    recommenderVersion: String?,
    screen: String,
    fromListingIds: List<String>?,
    listingId: String,
    listingPosition: Int,
    pageResults: Int,
    currentPage: Int,
    listingsCount: Int,
    pagesCount: Int?
) {
    // The event is fully built before sendEvent runs, and pagesCount may be null.
    sendEvent(
        createShowcaseClickedEvent(
            recommenderType,
            recommenderVersion,
            screen,
            fromListingIds,
            listingId,
            listingPosition,
            pageResults,
            currentPage,
            listingsCount,
            pagesCount
        )
    )
}

fun Analytics.sendShowcaseRenderedEvent(
    recommenderType: String?,
    recommenderVersion: String?,
    screen: String,
    fromListingIds: List<String>?,
    listingIds: List<String>,
    actions: List<String>,
    pageResults: Int,
    currentPage: Int,
    listingsCount: Int,
    pagesCount: Int?
) {
    // If an action name is unknown, the builder throws before sendEvent runs, so nothing is sent.
    sendEvent(
        createShowcaseRenderedEvent(
            recommenderType,
            recommenderVersion,
            screen,
            fromListingIds,
            listingIds,
            actions,
            pageResults,
            currentPage,
            listingsCount,
            pagesCount
        )
    )
}
