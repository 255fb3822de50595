package com.project.vivareal.analytics

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.path.android.jobqueue.JobManager
import com.project.vivareal.Launcher
import com.project.vivareal.MainTabHostActivity
import com.project.vivareal.MainTabHostActivity.Companion.waitUntil
import com.project.vivareal.R
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyFilter
import com.project.vivareal.propertyDetails.LeadFormActivity
import com.project.vivareal.propertyDetails.PropertyDetailsActivity
import com.squareup.picasso.PicassoProvider
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext

/**
 * What the screens report, from the app's own screens to the replacement back end's tracker: the
 * madmetrics events of the clickstream source and the legacy manager's hits.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ClickstreamUploadTest {

    /**
     * The clickstream uploader's timer runs each tick on the main dispatcher: here the tick waits
     * until the test lets it run, so that the test, not the clock, says when a batch goes.
     */
    private object Ticks : CoroutineDispatcher() {
        private val due = ConcurrentLinkedQueue<Runnable>()

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            due += block
        }

        fun run() {
            generateSequence { due.poll() }.forEach { it.run() }
        }
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(Ticks)
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // the remote settings that the mortgage simulation on a listing's page reads
        Launcher.fetchRemoteSettings()
    }

    @After
    fun tearDown() {
        get(JobManager::class.java).stop()
        Paper.book().destroy()
        stopKoin()
        BackendServer.stop()
        Dispatchers.resetMain()
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /** The result list of a saved search for listings on sale in Campinas. */
    private fun resultList(): MainListFragment {
        get(ClearLocationSuggestionsInteractor::class.java).execute()
        val filter = PropertyFilter().apply { businessId = PropertyFilter.getBusinessVenta() }
        get(SaveFilterParamsInteractor::class.java).execute(
            filter.toFilterParams(1, 35, "RESULT", -1, null, null, listOf(Address(city = "Campinas", state = "São Paulo")))
        )
        get(SystemPreferences::class.java).saveCurrentFilter(filter)
        val host = Robolectric.buildActivity(MainTabHostActivity::class.java).setup().get()
        return MainListFragment().also { host.show(it) }
    }

    /** The listing's page, as the result list opens it, and its contact button's lead form. */
    private fun sendLeadFromListingPage(opened: Intent) {
        val page = Robolectric.buildActivity(PropertyDetailsActivity::class.java, opened).setup().get()
        // the page puts its spinner away once it has loaded the listing
        waitUntil { page.view<View>(R.id.loading_spinner).visibility == View.GONE }
        page.view<View>(R.id.prop_details_contact_button).performClick()
        val form = Robolectric.buildActivity(LeadFormActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        form.view<TabLayout>(R.id.property_details_form_contact_type).getTabAt(1)!!.select()
        form.view<EditText>(R.id.et_name).setText("Ana Souza")
        form.view<EditText>(R.id.et_email).setText("ana.souza@mail.example.com")
        form.view<EditText>(R.id.et_phone).setText("(11) 98765-4321")
        form.view<Button>(R.id.prop_details_btn_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the privacy terms that the served settings ask for
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(form).peekNextStartedActivityForResult() != null }
        val started = shadowOf(form).nextStartedActivityForResult
        val dispatcher = Robolectric.buildActivity(LeadDispatcherActivity::class.java, started.intent).setup().get()
        waitUntil { dispatcher.isFinishing }
    }

    /** The tracker's events of one listing, by name. */
    private fun trackedFor(listingId: String): Map<String, JsonObject> = BackendServer.events()
        .map { it.getAsJsonObject("event") }
        .filter { it.getAsJsonObject("attributes")?.get("listing_id")?.asString == listingId }
        .associateBy { it.get("name").asString }

    @Test
    fun listingAndLeadEventsReachTheTrackerTogetherAndANetworkFailureKeepsThemForTheNextUpload() {
        val list = resultList()
        val cards = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun card() = (0 until cards.childCount).firstNotNullOfOrNull { cards.getChildAt(it).findViewById<View>(R.id.property_list_item_card) }
        waitUntil {
            // a touch of the list lays its cards out
            cards.scrollBy(0, 1)
            card() != null
        }
        card()!!.performClick()
        val opened = shadowOf(list.requireActivity()).nextStartedActivityForResult.intent
        val property = opened.getBundleExtra("extra_bundle")!!.getParcelable<Property>("extra_property")!!
        sendLeadFromListingPage(opened.setClass(list.requireContext(), PropertyDetailsActivity::class.java))
        // the legacy manager handed the lead on to both analytics trackers
        val hits = ShadowLog.getLogsForTag("GAv4").filter { it.msg.contains("&ea=Property Contacted") }
        assertEquals(2, hits.size)

        // the upload fails on the network: the events stay stored
        BackendServer.stop()
        Ticks.run()
        Thread.sleep(2000)
        val stored = Paper.bookOn(RuntimeEnvironment.getApplication().filesDir.path, "EVENTS")
        assertTrue(stored.allKeys.size >= 3)

        // the next upload brings them to the tracker
        BackendServer.start(URL(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).port)
        // the timer's next tick comes a timebox (15 s) after the last
        val deadline = System.currentTimeMillis() + 60_000
        while (!trackedFor(property.propertyId).keys.containsAll(listOf("RankingClicked", "ListingRendered", "LeadClicked"))) {
            check(System.currentTimeMillis() < deadline) { "the tracker has only ${trackedFor(property.propertyId).keys}" }
            Thread.sleep(20)
            Ticks.run()
        }
        val events = trackedFor(property.propertyId)
        for (event in events.values) {
            assertTrue(event.get("anonymous_id").asString.isNotEmpty())
            assertEquals("", event.get("user_id").asString)
            assertEquals("VIVAREAL ANDROID", event.getAsJsonObject("application").get("precise_signal").asString)
            assertEquals("ANDROID", event.get("platform").asString)
            assertTrue(event.get("device_sent_timestamp").asLong > 0)
            assertTrue(event.get("session_id").asString.isNotEmpty())
        }
        assertEquals(1, events.values.map { it.get("session_id").asString }.toSet().size)
        assertEquals("ana.souza@mail.example.com", events.getValue("LeadClicked").getAsJsonObject("attributes").get("email").asString)
        waitUntil { stored.allKeys.isEmpty() }
    }
}
