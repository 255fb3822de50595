/*
 * Maps a property and its business context to a listing-rendered event and sends it, with null as
 * sendEvent's second argument.
 */
package com.project.vivareal.core.analytics

import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.analytics.enums.BusinessTypeContext
import com.project.vivareal.core.mappers.EventMapper
import com.project.vivareal.pojos.Property

fun Analytics.sendListingRendered(
    property: Property,
    businessTypeContext: BusinessTypeContext,
    onFailure: ((Throwable) -> Unit)?,
) {
    try {
        sendEvent(EventMapper.toListingRenderedEvent(property, businessTypeContext), null)
    } catch (e: Exception) {
        onFailure?.invoke(e)
    }
}
