/*
 * Drives the similar-listings game activity and the similar-listings tab fragment under
 * Robolectric against a local BackendServer. The server is started in setUp on the port of the
 * app's backend_url string and stopped last in tearDown. Each test builds its screen, then polls
 * with settle, which advances the main looper in 200 ms steps until a condition holds or 15 s of
 * wall time pass. The listing on screen is read from the PropertyDetailsFragment in a container.
 * Koin's get fetches interactors and SystemPreferences, both to seed state (a saved contact, a
 * saved search) and to read what the server stored, while BackendServer.leads() gives the leads it
 * received.
 */
package com.project.vivareal.similarProperties

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.path.android.jobqueue.JobManager
import com.project.vivareal.MainTabHostActivity
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.enums.PreferredContact
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property
import com.project.vivareal.propertyDetails.LeadFormActivity
import com.project.vivareal.propertyDetails.PropertyDetailsFragment
import com.project.vivareal.propertyDetails.SimilarPropertiesGameActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.URL
import java.time.Duration

/**
 * The similar-listings game (after a lead, and after onboarding) and the similar-listings tab,
 * against the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SimilarListingsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Gives Settings.Secure a fixed ANDROID_ID before any screen of the app is built in a
        // test.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // URL.getPort gives -1 when the URL names no port, so backend_url must carry an explicit
        // one for requests to reach this server.
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        // Creates PicassoProvider, whose onCreate hands Picasso the context that Picasso.get()
        // needs once listing images load.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * Order matters: the JobManager comes from Koin, so it is stopped before stopKoin, and the
     * Paper books are emptied so data one test saved does not reach the next.
     */
    @After
    fun tearDown() {
        get(JobManager::class.java).stop()
        listOf("filterParams").forEach { Paper.book(it).destroy() }
        Paper.book().destroy()
        stopKoin()
        BackendServer.stop()
    }

    /** Runs the main thread (animations, answers of the back end) until done. */
    private fun settle(done: () -> Boolean) {
        // Wall-clock deadline; check throws IllegalStateException("timed out"), which fails the
        // calling test. The condition is tested first, so one that already holds costs no looper
        // time.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Moves Robolectric's clock 200 ms and runs the main-looper tasks due by then; the
            // short real sleep gives background threads time to finish network calls and post
            // their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /** The game as the lead dispatcher and the onboarding open it: the similargame link. */
    private fun startGame(extras: Bundle): SimilarPropertiesGameActivity {
        // Navigation builds the intent without a class; resolving it against the manifest checks
        // that the link is declared (!! fails otherwise), and naming the activity found lets
        // buildActivity start it, with setup() running it to resumed.
        val intent = Navigation.navSimilarGame(extras)
        intent.setClassName(context, context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(SimilarPropertiesGameActivity::class.java, intent).setup().get()
    }

    /**
     * Id of the listing shown in the container, or null when the container is empty; a fragment of
     * another type there throws ClassCastException.
     */
    private fun shown(fragments: FragmentManager, container: Int) =
        (fragments.findFragmentById(container) as PropertyDetailsFragment?)?.property?.propertyId

    /**
     * In the game, child 0 of this row moves on without contacting and child 1 contacts, as the
     * tests below use them.
     */
    private fun Activity.buttons() = findViewById<ViewGroup>(R.id.buttons_layout)

    /**
     * Fetches the listing from the back end on the test thread and maps it to the Property the
     * game expects in its propertyList extra.
     */
    private fun listing(id: String): Property =
        ListingPropertyMapper.toProperty(get(GetListingByIdInteractor::class.java).execute(id).blockingGet())

    /**
     * With a lead saved, contacting sends it in the background instead of opening
     * LeadFormActivity, as the second game test checks.
     */
    private fun saveContact() = get(SystemPreferences::class.java).saveLead(Lead().apply {
        name = "Ana Souza"
        email = "ana.souza@mail.example.com"
        phoneNumber = "11987654321"
        preferredContactSource = PreferredContact.EMAIL
    })

    @Test
    fun gameStepsThroughTheListingsSimilarToTheContactedOneAndSavesAndContacts() {
        // the remote settings of an earlier start, which turn the in-app review on
        Launcher.fetchRemoteSettings()
        // PropertyId is the listing the lead was sent for; the game then shows listings similar to
        // it.
        val game = startGame(Bundle().apply { putString("PropertyId", "1001") })
        val fragments = game.supportFragmentManager
        // the back end's listings like 1001, most alike first, of the current search's business
        // (for sale: 1003, for sale and for rent, is left out)
        settle { shown(fragments, R.id.fragment_container) != null }
        assertEquals("2010", shown(fragments, R.id.fragment_container))
        // with them, the store's review flow ran to its end and was reported (to both GA trackers)
        assertEquals(2, ShadowLog.getLogsForTag("GAv4").count { it.msg.contains("&ea=Rate The App") })

        game.buttons().getChildAt(0).performClick()
        // Moving on replaces the fragment, so settle waits until a different id shows before the
        // next one, 2009, is checked.
        settle { shown(fragments, R.id.fragment_container) != "2010" }
        assertEquals("2009", shown(fragments, R.id.fragment_container))

        // the star saves the listing shown among the favourites on the server
        game.requireViewById<View>(R.id.toolbar_favorite).performClick()
        // The favourite is saved asynchronously; polling the interactor waits until the server
        // holds it, and the next line checks that it holds only 2009.
        settle { get(GetFavoriteListingsInteractor::class.java).execute().blockingGet().isNotEmpty() }
        assertEquals(listOf("2009"), get(GetFavoriteListingsInteractor::class.java).execute().blockingGet().map { it.id })

        // no saved contact: the lead form opens for the listing shown, and once sent the next one shows
        game.buttons().getChildAt(1).performClick()
        // Consumes the next activity the game started for a result, so the class, request code and
        // listing passed can be checked.
        val form = shadowOf(game).nextStartedActivityForResult
        assertEquals(LeadFormActivity::class.java.name, form.intent.component!!.className)
        assertEquals(SimilarPropertiesGameActivity.LEAD_FORM_REQUEST_CODE, form.requestCode)
        assertEquals("2009", form.intent.getParcelableExtra<Property>("LeadDispatcherActivity.Property")!!.propertyId)
        // Hands the game RESULT_OK for the captured request, as if the form was sent; only then
        // does the game move on to 2011.
        shadowOf(game).receiveResult(form.intent, Activity.RESULT_OK, null)
        settle { shown(fragments, R.id.fragment_container) != "2009" }
        assertEquals("2011", shown(fragments, R.id.fragment_container))
    }

    @Test
    fun savedContactIsSentInTheBackgroundAndTheLastOnboardingSuggestionEndsTheGame() {
        saveContact()
        get(SystemPreferences::class.java).setSimilarGameSendNotificationRead()
        // Onboarding passes whole listings instead of an id, so the game starts at the first,
        // 1006, and 1009 is the last suggestion.
        val game = startGame(Bundle().apply {
            putString("screenSource", "onboarding")
            putParcelableArrayList("propertyList", arrayListOf(listing("1006"), listing("1009")))
        })
        val fragments = game.supportFragmentManager
        settle { shown(fragments, R.id.fragment_container) == "1006" }

        // a second tap while the buttons hide sends no second lead and skips no listing
        repeat(2) { game.buttons().getChildAt(1).performClick() }
        // Waits for all three: the lead reached the server, the next listing shows and the buttons
        // are visible again.
        settle { BackendServer.leads().isNotEmpty() && shown(fragments, R.id.fragment_container) == "1009" && game.buttons().visibility == View.VISIBLE }
        assertTrue(!game.isFinishing)
        // single() throws unless exactly one lead arrived, which is what proves the double tap
        // sent one lead.
        val lead = BackendServer.leads().single()
        assertEquals(1006, lead.get("listingId").asInt)
        assertEquals("ana.souza@mail.example.com", lead.get("email").asString)
        // Null: with the contact saved, no lead form was started.
        assertEquals(null, shadowOf(game).nextStartedActivityForResult)

        // On the last suggestion, moving on finishes the game at once, with no settle needed.
        game.buttons().getChildAt(0).performClick()
        assertTrue(game.isFinishing)
    }

    @Test
    fun gameClosesWhenTheServerHasNoSuchListing() {
        val game = startGame(Bundle().apply { putString("PropertyId", "9999") })
        // An unknown id ends the game; if it never finishes, settle's 15 s check fails the test.
        settle { game.isFinishing }
    }

    /** The device is at [lat], [lon], and the app may read it. */
    private fun deviceAt(lat: Double, lon: Double) {
        // Grants the permission, turns the GPS provider on and gives it a last known location
        // stamped with the current time.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
        })
    }

    private fun openTab(): Pair<MainTabHostActivity, SimilarPropertiesTabFragment> {
        // Builds the host through setup() and shows a new tab fragment in it; the tests then find
        // the tab's views through the host.
        val host = Robolectric.buildActivity(MainTabHostActivity::class.java).setup().get()
        val tab = SimilarPropertiesTabFragment()
        host.show(tab)
        return host to tab
    }

    @Test
    fun tabShowsTheSavedSearchsListingsAroundTheDeviceOneAtATime() {
        get(SaveFilterParamsInteractor::class.java).execute(FilterParams.Builder("SALE").build<FilterParams>())
        deviceAt(-23.5631, -46.6916)
        val (host, tab) = openTab()
        val fragments = tab.childFragmentManager
        settle { shown(fragments, R.id.similar_container) != null }

        // for sale within 5 km: 1001 and 1003 (1002 is for rent, 1004 and 1005 are farther)
        assertEquals("2 imóveis a até 5 km", host.requireViewById<TextView>(R.id.search_text_status).text.toString())
        // The order of the two nearby listings is not fixed, so the first is recorded and both are
        // compared as a set.
        val first = shown(fragments, R.id.similar_container)!!
        host.requireViewById<View>(R.id.load_next_property).performClick()
        settle { shown(fragments, R.id.similar_container) != first }
        assertEquals(setOf("1001", "1003"), setOf(first, shown(fragments, R.id.similar_container)))
        // With two listings, moving on from the second wraps back to the first.
        host.requireViewById<View>(R.id.load_next_property).performClick()
        settle { shown(fragments, R.id.similar_container) == first }

        // no saved contact: contacting opens the lead form for the listing shown
        host.requireViewById<View>(R.id.send_lead_button).performClick()
        val form = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(LeadFormActivity::class.java.name, form.component!!.className)
        assertEquals(first, form.getParcelableExtra<Property>("LeadDispatcherActivity.Property")!!.propertyId)
    }

    @Test
    fun tabWithNoListingsAroundOffersTheFilters() {
        get(SaveFilterParamsInteractor::class.java).execute(FilterParams.Builder("SALE").build<FilterParams>())
        // A position with none of the back end's for-sale listings within 5 km, so the tab shows
        // its empty state.
        deviceAt(-3.119, -60.021)
        val (host, _) = openTab()
        settle { host.requireViewById<View>(R.id.empty_search_container).visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.label_property_not_found), host.requireViewById<TextView>(R.id.search_text_status).text.toString())
        host.requireViewById<View>(R.id.btn_blankstate).performClick()
        assertEquals(listOf("similarPropertiesTab"), host.filterClicks)
    }

    @Test
    fun tabWithoutLocationPermissionAsksForIt() {
        // No deviceAt here, so the location permission is not granted and the tab shows its
        // requester.
        val (host, _) = openTab()
        settle { host.requireViewById<View>(R.id.view_location_requester).visibility == View.VISIBLE }
        host.requireViewById<View>(R.id.fragment_onboarding_location_permission_reject).performClick()
        // Runs the posted work so the rejection's dialog exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(host).lastRequestedPermission.requestedPermissions.toList())
    }
}
