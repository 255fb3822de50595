/*
 * Routes each tracked event to a main tracker provider and to selected third-party providers, all
 * built on shared base parameters. track builds the base map once per call and merges the event's
 * custom data into it. The main provider then gets the event properties under "attributes", while
 * the third-party providers get email-filtered metrics as "attr_" keys. setUserId affects later
 * calls.
 */
package com.jalderex.madmetrics

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.events.common.EventApplication
import com.jalderex.madmetrics.events.common.ThirdPartyEvent
import com.jalderex.madmetrics.ext.removeSensibleData
import com.jalderex.madmetrics.matchers.EmailMatcher
import com.jalderex.madmetrics.model.common.ProviderEvent
import com.jalderex.madmetrics.model.common.UserData
import com.jalderex.madmetrics.providers.TrackerProvider
import com.jalderex.madmetrics.session.SessionRepository

class MadMetrics(
    /**
     * Necessary data for a consumer
     */
    private var userData: UserData,
    /**
     * Provides the product broad and precise signal
     */
    private val eventApplication: EventApplication,
    /**
     * Tracker mainProvider
     */
    private val mainProvider: TrackerProvider,
    /**
     * Tracker thirdPartyProviders
     */
    private val thirdPartyProviders: List<TrackerProvider>?
) {
    private val emailMatchers = listOf(EmailMatcher.default)

    private val sessionRepository: SessionRepository = Injection.INSTANCE.sessionRepository

    private fun baseParams(): MutableMap<String, Any?> {
        // Read once so that the sent timestamp field and the session lookup use the same instant.
        val sentTimestamp = deviceSentTimestamp()
        return mutableMapOf(
            "anonymous_id" to (userData.anonymousId ?: ""),
            "user_id" to (userData.userId ?: ""),
            "application" to eventApplication.signal(),
            "platform" to platform(),
            "device_sent_timestamp" to sentTimestamp,
            "session_id" to sessionRepository.currentSessionId(sentTimestamp)
        )
    }

    private fun filterThirdPartyProviders(thirdPartyProviders: List<String>?): List<TrackerProvider>? {
        // A null or empty name list selects every configured third-party provider. Otherwise only
        // providers whose name appears in the list are kept, and the result is null when none are
        // configured.
        return if (thirdPartyProviders.isNullOrEmpty()) {
            this.thirdPartyProviders
        } else {
            this.thirdPartyProviders?.filter { thirdPartyProviders.contains(it.name) }?.toList()
        }
    }

    private fun buildProviderEvent(event: Event, baseParams: MutableMap<String, Any?>): ProviderEvent {
        event.properties?.let { baseParams["attributes"] = it }
        return ProviderEvent(event.name, baseParams)
    }

    private fun buildPrefixedProviderEvent(event: Event, baseParams: MutableMap<String, Any?>): ProviderEvent {
        event.metrics?.removeSensibleData(emailMatchers)?.forEach {
            baseParams["attr_${it.key}"] = it.value
        }
        return ProviderEvent(event.name, baseParams)
    }

    fun track(event: Event, thirdPartyProviders: List<String>? = null) {
        val isOnThirdPartyProviders = thirdPartyProviders?.contains(mainProvider.name) ?: false
        val baseParams = baseParams()
        // Custom data is added after the base fields, so a key such as "platform" in it replaces
        // the base value.
        baseParams.putAll(event.customData)

        // The main provider is skipped when its name is in the requested list or when the event is
        // a ThirdPartyEvent. It gets a copy of the map, which keeps "attributes" out of the map
        // that the third-party providers share.
        if (!isOnThirdPartyProviders && event !is ThirdPartyEvent) {
            mainProvider.trackEvent(buildProviderEvent(event, baseParams.toMutableMap()))
        }
        filterThirdPartyProviders(thirdPartyProviders)?.forEach {
            it.trackEvent(buildPrefixedProviderEvent(event, baseParams))
        }
    }

    fun setUserId(userId: String?) {
        userData.userId = userId
    }
}
