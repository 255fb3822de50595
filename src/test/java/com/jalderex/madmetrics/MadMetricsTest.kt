/*
 * Tests MadMetrics with three recording providers in place of real trackers: one passed as the
 * main provider and two as third parties. track sends the main provider the full event, with the
 * user ids, the type and the raw attributes. Third parties get a flattened copy with
 * 'attr_'-prefixed keys and no e-mail. A ThirdPartyEvent goes only to the providers named in the
 * call. The last test checks the idle timeout of SessionRepositoryImpl on its own.
 */
package com.jalderex.madmetrics

import com.jalderex.madmetrics.events.common.EventApplication
import com.jalderex.madmetrics.events.common.ThirdPartyEvent
import com.jalderex.madmetrics.events.consumers.autocomplete.AutocompleteClickedEvent
import com.jalderex.madmetrics.ext.IntExtKt.minutesToMillis
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.common.ProviderEvent
import com.jalderex.madmetrics.model.common.UserData
import com.jalderex.madmetrics.providers.TrackerProvider
import com.jalderex.madmetrics.session.SessionRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MadMetricsTest {

    /**
     * Keeps every event it is given, in order. getName returns the name that routing by provider
     * name compares against.
     */
    private class RecordingProvider(private val providerName: String) : TrackerProvider {
        val events = mutableListOf<ProviderEvent>()
        override fun getName() = providerName
        override fun trackEvent(event: ProviderEvent) {
            events += event
        }
    }

    private val main = RecordingProvider("ClickStream")
    private val analytics = RecordingProvider("GoogleAnalytics")
    private val firebase = RecordingProvider("FirebaseAnalytics")
    /**
     * JUnit builds a new instance of the test class for each test, so every test starts with empty
     * providers and a fresh MadMetrics.
     */
    private val madMetrics = MadMetrics(
        UserData(null, "anon-1"), EventApplication.VIVAREAL, main, listOf(analytics, firebase)
    )

    @Test
    fun trackSendsAttributesToMainAndEmailFreePrefixedMetricsToThirdParties() {
        // Set before track, so the event carries this user id next to the anonymous id given at
        // construction.
        madMetrics.setUserId("user-7")
        madMetrics.track(
            AutocompleteClickedEvent(PageCategory.RESULT_PAGE, "me@mail.example", "Centro", null)
        )

        // single() also fails if the main provider received more than one event.
        val sent = main.events.single()
        assertEquals("AutocompleteClicked", sent.name)
        assertEquals("user-7", sent.data["user_id"])
        assertEquals("anon-1", sent.data["anonymous_id"])
        assertEquals("CLICK", sent.data["type"])
        assertEquals("me@mail.example", (sent.data["attributes"] as Map<*, *>)["input"])

        for (provider in listOf(analytics, firebase)) {
            val data = provider.events.single().data
            assertEquals("Centro", data["attr_suggestion"])
            // No '@' appears anywhere in the data, so the typed e-mail is absent from the
            // third-party copy under every key.
            assertFalse(data.toString().contains("@"))
        }
    }

    @Test
    fun thirdPartyEventGoesOnlyToNamedProviders() {
        // Routing compares names from getName. Only the provider named in the list receives the
        // event; the main provider does not.
        madMetrics.track(ThirdPartyEvent("InAppReview", mapOf("rating" to 5)), listOf("GoogleAnalytics"))

        assertTrue(main.events.isEmpty())
        assertTrue(firebase.events.isEmpty())
        assertEquals(5, analytics.events.single().data["attr_rating"])
    }

    @Test
    fun sessionIdChangesOnlyAfterThirtyIdleMinutes() {
        val sessions = SessionRepositoryImpl(minutesToMillis(30))
        val start = 1_000_000_000L
        val first = sessions.currentSessionId(start)

        assertEquals(first, sessions.currentSessionId(start + minutesToMillis(29)))
        // The third call comes 31 minutes after the second and 60 minutes after the first, past
        // the 30-minute limit either way.
        assertNotEquals(first, sessions.currentSessionId(start + minutesToMillis(29 + 31)))
    }
}
