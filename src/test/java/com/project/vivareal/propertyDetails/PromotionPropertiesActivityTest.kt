/*
 * Checks the promotion screen against the back end that setUp starts locally: it shows a first
 * page passed in its intent, then loads the next page when the list is scrolled. setUp starts the
 * server on the port of the configured back-end URL and pauses the frame clock. The test saves a
 * search and fetches the same listings through the app's own interactor, then compares them by id
 * with the adapter's rows. tearDown removes the saved search and stops Koin and the server, so the
 * next test starts from a fresh app.
 */
package com.project.vivareal.propertyDetails

import android.os.Looper
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.project.vivareal.R
import com.project.vivareal.core.adapters.PropertyListAdapter
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyFilter
import com.squareup.picasso.PicassoProvider
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.net.URL

/**
 * The promotion screen, started with the intent the result list builds, against the replacement
 * back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PromotionPropertiesActivityTest {

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Only the port of R.string.backend_url is used, so the app's requests to that URL reach
        // this server.
        BackendServer.start(URL(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).port)
        // Robolectric creates a provider only when it is set up, so Picasso's provider is
        // registered here before any row loads an image.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // the header's neon blinks for ever: frames come only as the test's clock moves on
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // Paper keeps its books across tests: the saved search goes with this one
        Paper.book("filterParams").destroy()
        // Koin refuses a second start while one is running, so it is stopped for the next test's
        // application to start it again.
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Checks the condition before each pause, so one that already holds returns at once. Each
     * round sleeps 20 ms of real time so the server's threads can answer, then moves the paused
     * main looper 20 ms on so posted work and scroll callbacks run. It fails with "timed out"
     * after 30 s of wall time.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The saved search's listings from the server, as the result list holds them. */
    private fun search(params: FilterParams, size: Int): ArrayList<Property> {
        FilterParams.Builder(params).withFrom(0).withSize(size)
        // blockingGet holds the test thread until the server answers, and the result goes through
        // the same mapper as the screen's rows.
        val found = get(GetListingsInteractor::class.java).execute(params).blockingGet().listings
        return ArrayList(ListingPropertyMapper.toProperties(found))
    }

    @Test
    fun listsThePromotionsListingsAndLoadsTheNextPageOnScroll() {
        // Campinas has 36 listings for sale: the result list's first page of 35, then one more
        val params = PropertyFilter().apply { businessId = PropertyFilter.getBusinessVenta() }
            .toFilterParams(1, 35, "RESULT", -1, null, null, listOf(Address(city = "Campinas", state = "São Paulo")))
        get(SaveFilterParamsInteractor::class.java).execute(params)
        // With 36 listings in all, these 35 fill the screen's first page and the scroll below has
        // to bring in the 36th.
        val firstPage = search(params, 35)

        val activity = Robolectric.buildActivity(PromotionPropertiesActivity::class.java, Navigation.navPromotion(firstPage))
            .setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = list.adapter as PropertyListAdapter
        assertEquals(firstPage.map { it.propertyId }, adapter.propertyList.map { it.propertyId })
        assertEquals(activity.getString(R.string.label_black_friday), activity.title)

        // Each round scrolls another 2000 px, so the list reaches its end and asks for more; the
        // wait ends at 35 + 1 = 36 rows.
        waitUntil {
            list.scrollBy(0, 2000)
            adapter.propertyList.size == 36
        }
        assertEquals(search(params, 36).map { it.propertyId }, adapter.propertyList.map { it.propertyId })
        // After the 36th row the server has nothing more for this search, so the adapter must
        // report its end.
        assertTrue(adapter.hasEnded())
    }
}
