/*
 * Sends tracker events to Firebase Analytics after trimming each event to fit the service's
 * limits. trackEvent truncates entries, keeps at most 25, turns values into strings and wraps them
 * in a Bundle using the map extensions. The FirebaseAnalytics instance is fetched once, at
 * construction.
 */
package com.project.vivareal.analytics.providers

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalderex.madmetrics.model.common.ProviderEvent
import com.jalderex.madmetrics.providers.TrackerProvider
import com.project.vivareal.analytics.ext.toBundle
import com.project.vivareal.analytics.ext.toMapOfString

class FirebaseAnalyticsProvider(private val context: Context) : TrackerProvider {

    private val firebaseAnalytics: FirebaseAnalytics

    override fun getName(): String = Provider.FIREBASE_ANALYTICS.getProviderName()

    override fun trackEvent(event: ProviderEvent) {
        // keys truncated to 40 chars, values to 100, at most 25 parameters
        val eventData = event.truncateEntries(40, 100)
            .entries.take(25)
            .map { it.toPair() }
            .toMap()
            .toMapOfString()
        // A name like "contact form" is logged as "contact_form".
        val eventName = event.name.replace(" ", "_")

        firebaseAnalytics.logEvent(eventName, eventData.toBundle())
    }

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
