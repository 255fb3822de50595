package com.project.vivareal.core.ext.analytics

import com.jalderex.madmetrics.events.consumers.favorites.FavoriteClickedEvent
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.BusinessType
import com.project.vivareal.analytics.Analytics

/**
 * Reports a listing saved (status true) or removed from the favourites. businessType is the
 * listing's metadata business type ("SALE", "RENTAL"); screen is the screen source the lists use.
 */
fun sendFavoriteClickedEvent(
    analytics: Analytics,
    status: Boolean,
    listingId: String,
    businessType: String?,
    screen: String
) {
    val businessTypeContext = BusinessType.values().firstOrNull { it != BusinessType.NONE && it.value == businessType } ?: BusinessType.NONE
    val pageCategory = when (screen) {
        "listScreen", "mapScreen", "promotionPropertiesScreen" -> PageCategory.RESULT_PAGE
        "savedPropList" -> PageCategory.FAVORITES_PAGE
        "contactedList" -> PageCategory.CONTACTED_PAGE
        "propertyDetailScreen" -> PageCategory.LISTING_DETAIL_PAGE
        "discover", "Discover" -> PageCategory.DISCOVER_PAGE
        else -> PageCategory.NONE
    }
    analytics.sendEvent(FavoriteClickedEvent(status, listingId, businessTypeContext, pageCategory))
}
