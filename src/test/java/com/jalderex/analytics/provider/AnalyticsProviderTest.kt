/*
 * Exercises the analytics pipeline under Robolectric at three depths: the public provider posting
 * a logged event to a MockWebServer, the core trimming its Paper-backed store, and the Clickstream
 * data source deciding which events stay after a send. Each test builds its own Config through
 * Config.Builder. Every store opens a PaperDatabase over the same files directory, so the counts
 * and reads in a test see what the code under test wrote there.
 */
package com.jalderex.analytics.provider

import android.app.Application
import android.content.Context
import android.os.Looper
import com.jalderex.analytics.provider.config.Config
import com.jalderex.analytics.provider.config.source.ClickStreamSource
import com.jalderex.analytics.provider.config.source.Product
import com.jalderex.analytics.provider.core.AnalyticsCore
import com.jalderex.analytics.provider.core.Timer
import com.jalderex.analytics.provider.data.local.database.PaperDatabase
import com.jalderex.analytics.provider.data.repository.APIDataSource
import com.jalderex.analytics.provider.data.repository.ClickstreamDataSource
import com.jalderex.analytics.provider.data.service.APIService
import com.jalderex.analytics.provider.data.store.LocalStore
import com.jalderex.analytics.provider.model.EventData
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class AnalyticsProviderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Paper.init runs on every call, so each test, and each poll of the loop below, gets a
     * database over the same path; several PaperDatabase objects may exist at once.
     */
    private fun database(): PaperDatabase {
        Paper.init(context)
        return PaperDatabase(context.filesDir.path)
    }

    @Test
    fun storedEventIsPostedAndClearedOnSuccess() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(200))
        server.start()
        val config = Config.Builder(ClickStreamSource(Product.VIVAREAL, server.url("/").toString()))
            .withAppName("Viva Real")
            .withAppVersion("1.0")
            .withTimebox(1)
            .build()

        AnalyticsProvider(context, config).logEvent(mapOf("name" to "LeadClicked"))

        // A zero timeout makes this first take return at once, so request is usually still null
        // here and the loop has to fetch it.
        var request = server.takeRequest(0, TimeUnit.SECONDS)
        val deadline = System.currentTimeMillis() + 10_000
        // Keeps polling until the request has arrived and the store is empty, for at most 10 s.
        // Idling the main looper lets work posted there progress between takes. If the deadline
        // passes, the assertions below fail rather than the loop hanging.
        while ((request == null || database().count() > 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Once a request is captured it is kept, so only the store count can keep the loop
            // going.
            request = request ?: server.takeRequest(50, TimeUnit.MILLISECONDS)
        }
        server.shutdown()

        assertEquals("POST", request!!.method)
        assertEquals("/events", request.path)
        assertEquals("viva-real-app-android-1.0", request.getHeader("User-Agent"))
        // Checks only that the posted JSON carries the logged map under an event key, not the
        // whole body.
        assertTrue(request.body.readUtf8().contains("\"event\":{\"name\":\"LeadClicked\"}"))
        // A successful post must also delete the event from local storage.
        assertEquals(0, database().count())
    }

    @Test
    fun logEventTrimsStoreToMaxStoredEvents() {
        val store = LocalStore(database())
        // Reports itself as never idle and sends nothing, so the five logged events leave the
        // store only through trimming.
        val idleless = object : APIDataSource {
            override fun isIdle() = false
            override fun sendEvents(events: Map<String, EventData>) = Unit
        }
        // A cap of 3 with 5 events logged means the two oldest must be dropped.
        val config = Config.Builder(ClickStreamSource(Product.VIVAREAL)).withMaxStoredEvents(3).build()
        val core = AnalyticsCore(idleless, store, config, Timer())

        for (n in 1..5) {
            core.logEvent(mapOf("n" to n))
            // Spaces the events out in time, so which two are oldest is unambiguous.
            Thread.sleep(5)
        }
        core.stop()

        // Sorted so that the order of readEvents() does not matter; only events 3, 4 and 5 may
        // remain.
        assertEquals(listOf(3, 4, 5), store.readEvents().map { it.event["n"] }.sortedBy { it as Int })
    }

    @Test
    fun onlyNetworkErrorKeepsAnEvent() {
        val store = LocalStore(database())
        // The outcome follows the event id: offline throws an IOException, rejected gets an HTTP
        // 400, and any other id gets a 200.
        val service = object : APIService {
            override suspend fun sendEvent(eventData: EventData): Response<ResponseBody> =
                when (eventData.eventId) {
                    "offline" -> throw IOException("no route")
                    "rejected" -> Response.error(400, ResponseBody.create(MediaType.get("text/plain"), ""))
                    else -> Response.success(ResponseBody.create(MediaType.get("text/plain"), ""))
                }
        }
        // All three events are in the store before the send.
        listOf("offline", "rejected", "sent").forEach { store.write(EventData(it, mapOf("n" to it), 1L)) }
        val config = Config.Builder(ClickStreamSource(Product.VIVAREAL)).build()

        // Dispatchers.Unconfined runs the coroutine on this thread until its first suspension, and
        // this service never suspends, which is why the assertions follow with no waiting.
        ClickstreamDataSource(service, store, config, Dispatchers.Unconfined).sendEvents(store.readAllData())

        // A 400 removes its event just as a success does; only the event whose send threw an
        // IOException is kept.
        assertEquals(listOf("offline"), store.readEvents().map { it.eventId })
        // The sent event must also be gone when looked up by its id, not only absent from the
        // list.
        assertNull(store.read("sent"))
    }
}
