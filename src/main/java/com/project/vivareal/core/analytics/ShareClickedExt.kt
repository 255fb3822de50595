/*
 * Sends a share-click event for a property; runCatching catches any Throwable from mapping or
 * sending and passes it to onFailure if set.
 */
package com.project.vivareal.core.analytics

import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.mappers.EventMapper
import com.project.vivareal.pojos.Property

fun Analytics.sendShareClicked(
    property: Property,
    shareType: String,
    onFailure: ((Throwable) -> Unit)?
) {
    kotlin.runCatching {
        sendEvent(EventMapper.toShareClickedEvent(property, shareType))
    }.onFailure {
        onFailure?.invoke(it)
    }
}
