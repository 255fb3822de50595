/*
 * Sends a third-party event named "Rate The App" that carries no properties.
 */
package com.project.vivareal.core.ext.analytics

import com.jalderex.madmetrics.events.common.ThirdPartyEvent
import com.project.vivareal.analytics.Analytics

fun Analytics.sendInAppFlowEvent() {
    sendEvent(ThirdPartyEvent("Rate The App", emptyMap()))
}
