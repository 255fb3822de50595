/*
 * Checks that BannerCoreImpl, given a BannerEventManager whose flow emits one click event, hands
 * that same event to the listener registered through setListener. The assertion comes after the
 * main looper is idled, which runs any collection posted to the main thread.
 */
package com.jalderex.banner

import android.os.Looper
import com.jalderex.banner.core.BannerCoreImpl
import com.jalderex.banner.core.BannerEventManager
import com.jalderex.banner.domain.BannerEventListener
import com.jalderex.banner.domain.BannerEventProperties
import com.jalderex.banner.domain.BannerEventType
import com.jalderex.banner.domain.InAppMessageEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The banner library relays the in-app message events of the manager its caller hands in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerCoreTest {

    @Test
    fun eventReachesTheListenerWithItsProperties() {
        val event = InAppMessageEvent(
            mapOf("screen" to "listScreen"),
            BannerEventProperties("summer-sale", "banner", "a-123"),
            BannerEventType.CLICK
        )
        val collected = mutableListOf<InAppMessageEvent>()

        BannerCoreImpl(object : BannerEventManager {
            // flowOf emits the single event and completes, so exactly one delivery is expected.
            override fun getBannerEvents(): Flow<InAppMessageEvent> = flowOf(event)
        }).setListener(object : BannerEventListener {
            override fun onEventCollected(event: InAppMessageEvent) {
                collected += event
            }
        })
        shadowOf(Looper.getMainLooper()).idle()

        // A list of exactly this event also proves that it was not delivered twice.
        assertEquals(listOf(event), collected)
    }
}
