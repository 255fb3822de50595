/*
 * Sends events to a MadMetrics repository, turning each provider into its name, and passes user id
 * changes on to that repository.
 */
package com.project.vivareal.analytics

import com.jalderex.madmetrics.MadMetrics
import com.jalderex.madmetrics.events.common.Event
import com.project.vivareal.analytics.providers.Provider

internal class AnalyticsImpl(
    private var userId: String?,
    anonymousId: String,
    private val repository: MadMetrics
) : Analytics {

    override fun sendEvent(
        event: Event,
        providers: List<Provider>?
    ) {
        // A null providers list is passed on as null, not as an empty list.
        repository.track(event, providers?.map { it.getProviderName() })
    }

    override fun setUserId(userId: String?) {
        this.userId = userId
        repository.setUserId(userId)
    }
}
