/*
 * Sends each tracker event to two Google Analytics trackers as a single event hit. The hit uses
 * the fixed category "All" and the event name as its action. Event data is converted to strings
 * and merged into the hit through setAll. One hit is built and sent to both trackers, which init
 * creates from two tracking ids.
 */
package com.project.vivareal.analytics.providers

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.jalderex.madmetrics.model.common.ProviderEvent
import com.jalderex.madmetrics.providers.TrackerProvider
import com.project.vivareal.analytics.ext.toMapOfString

class GoogleAnalyticsProvider(context: Context) : TrackerProvider {

    private val primaryTracker: Tracker
    private val secondaryTracker: Tracker

    override fun getName(): String = Provider.GOOGLE_ANALYTICS.getProviderName()

    override fun trackEvent(event: ProviderEvent) {
        // Null values become "" here, so every key reaches the hit.
        val eventData = event.data.toMapOfString()
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory(GOOGLE_ANALYTICS_CATEGORY)
            .setAction(event.name)
            .setAll(eventData)
        val hitEvent = eventBuilder.build()

        // The same built map is sent twice, so both trackers receive identical parameters.
        primaryTracker.send(hitEvent)
        secondaryTracker.send(hitEvent)
    }

    companion object {
        private const val GOOGLE_ANALYTICS_CATEGORY = "All"
    }

    init {
        primaryTracker = GoogleAnalytics.getInstance(context).newTracker("UA-000000-1")
        secondaryTracker = GoogleAnalytics.getInstance(context).newTracker("UA-000000-2")
    }
}
