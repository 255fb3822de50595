/*
 * Runs onboarding end to end under Robolectric against a local back end; each test turns on its
 * onboarding_enabled remote setting so that the launcher opens OnboardingActivity.
 * openLocationStep taps through business, property types, bedrooms and prices. From there a test
 * either finishes the location and lead steps and checks what was saved and what the main and
 * loading screens show, or checks a narrower case. settle replaces fixed waits: it idles the main
 * looper in 400 ms steps, laying a list out if one is given, until a condition holds or ten
 * seconds pass.
 */
package com.project.vivareal.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.textfield.TextInputLayout
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyFilter
import com.project.vivareal.pojos.SearchLocation
import com.squareup.picasso.PicassoProvider
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL
import java.time.Duration

/**
 * A first start, from the launcher: onboarding from its first step to the suggested listings and
 * the main screen, against the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnboardingTest {

    /**
     * A getter, so the application is read afresh on each use rather than once when the test
     * object is built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        // the manifest's image-loader provider, which a device installs before the app starts
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        Launcher.close()
        // Paper keeps its books across tests: leave no answers behind for the next one
        listOf("filterParams", "locationSuggestionItem", "recentSearchItem").forEach { Paper.book(it).destroy() }
        stopKoin()
        BackendServer.stop()
    }

    /** Onboarding started from the launcher, answered up to its location step; the price rows are tapped in turn. */
    private fun openLocationStep(prices: List<String> = listOf("R$ 1.000.000")): OnboardingActivity {
        // the remote setting that turns onboarding on, off in the served settings
        BackendServer.remoteSetting("onboarding_enabled", "true")
        // This launcher start runs after the setting is served, so onboarding is expected as the
        // first screen.
        val host = Launcher.open<OnboardingActivity>(Launcher.start())
        host.requireViewById<View>(R.id.onboarding_sale_button).performClick()
        // The casa check has to be enabled before its row is tapped; it stays absent or disabled
        // until the step shows.
        settle { host.findViewById<View>(R.id.onboarding_property_filter_casa_check)?.isEnabled == true }
        host.requireViewById<View>(R.id.onboarding_property_filter_casa_row).performClick()
        host.requireViewById<View>(R.id.onboarding_property_filter_apartment_row).performClick()
        host.requireViewById<View>(R.id.onboarding_property_type_multiple_confirm).performClick()
        settle { host.findViewById<View>(R.id.pmp_bedrooms) != null }
        // Two taps on the plus button; the saved search later holds bedrooms 2, so each tap adds
        // one, starting from zero.
        repeat(2) { host.requireViewById<View>(R.id.pmp_bedrooms).requireViewById<View>(R.id.plus_button).performClick() }
        host.requireViewById<View>(R.id.btn_search_filters).performClick()
        settle { host.findViewById<View>(R.id.onboarding_price_list) != null }
        val list = host.requireViewById<ListView>(R.id.onboarding_price_list)
        // Each label becomes its row index in ARRAY_SELL_PRICES, and the rows are clicked in the
        // given order, so a later row can override an earlier one, as the any-amount test relies
        // on.
        prices.map { PropertyFilter.ARRAY_SELL_PRICES.indexOf(it) }.forEach { list.performItemClick(null, it, it.toLong()) }
        host.requireViewById<View>(R.id.onboarding_price_done_button).performClick()

        settle { host.findViewById<View>(R.id.filter_location_edittext) != null }
        return host
    }

    @Test
    fun aFirstStartShowsOnboardingWhoseAnswersFilterTheMainListAndTheSuggestedListings() {
        val host = openLocationStep()
        host.requireViewById<EditText>(R.id.filter_location_edittext).setText("Rio de Janeiro")
        val suggestions = host.requireViewById<RecyclerView>(R.id.search_result)
        // The suggestions list is passed to settle so it is measured and laid out on each round;
        // without layout its rows never become child views to read.
        settle(suggestions) { "Rio de Janeiro" in texts(suggestions) }
        // Clicks the row whose first text is Rio de Janeiro, found by its index among the rows'
        // texts.
        suggestions.getChildAt(texts(suggestions).indexOf("Rio de Janeiro")).performClick()
        settle { host.findViewById<View>(R.id.button_allow) != null }
        host.requireViewById<View>(R.id.button_allow).performClick()
        // Robolectric only records the permission request. The test grants the permission and
        // delivers the result itself, with the request's own code and permissions.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle { host.findViewById<View>(R.id.user_interests_save_btn) != null }
        host.requireViewById<TextInputLayout>(R.id.user_interests_name_wrapper).editText!!.setText("Ana Souza")
        host.requireViewById<TextInputLayout>(R.id.user_interests_email_wrapper).editText!!.setText("ana@example.com")
        host.requireViewById<View>(R.id.user_interests_save_btn).performClick()
        // Saving the lead finishes the onboarding activity.
        assertTrue(host.isFinishing)

        val preferences = VivaApplication.getInstance().systemPreferences
        assertEquals("Ana Souza" to "ana@example.com", preferences.loadLead().let { it.name to it.email })
        val saved = KoinJavaComponent.get(LoadFilterParamsInteractor::class.java).execute()!!
        assertEquals(setOf("Casa", "Apartamento"), saved.getFilterRules().map { it.name }.toSet())
        // Only four query keys are compared. priceMax 1000000 comes from the one price row tapped,
        // and bedrooms 2 from the two plus taps.
        assertEquals(
            mapOf("business" to "SALE", "bedrooms" to "2", "priceMax" to "1000000", "addressCity" to "Rio de Janeiro"),
            saved.toQueryMap().filterKeys { it in setOf("business", "bedrooms", "priceMax", "addressCity") }
        )

        // the main screen lists what matches them: for sale in Rio, a house or a flat, 2 bedrooms
        // or more, up to 1,000,000; the suggested listings open above it
        val loadingIntent = shadowOf(host).nextStartedActivity
        // Onboarding started two activities. The first, taken above, is the loading screen; this
        // second one is the main screen, so the order of the two nextStartedActivity calls
        // matters.
        val main = Launcher.open<MainActivity>(shadowOf(host).nextStartedActivity)
        val list = main.supportFragmentManager.fragments.filterIsInstance<MainListFragment>().single()
        settle { list.propertiesList.isNotEmpty() }
        // Only listings 1006 and 1009 match every answer.
        assertEquals(setOf("1006", "1009"), list.propertiesList.map { it.propertyId }.toSet())
        val loading = Launcher.open<ListingLoadingActivity>(loadingIntent)
        val next = loading.requireViewById<TextView>(R.id.button_onboarding_next)
        settle { next.visibility == View.VISIBLE }
        // The loading screen's button counts the same two listings.
        assertEquals("Ver 2 imóveis", next.text.toString())
        next.performClick()
        val game = shadowOf(loading).nextStartedActivity
        // The next screen is opened through a deep link and receives the suggested listings in its
        // propertyList extra.
        assertEquals("vivareal://vivareal.com.br/similargame", game.dataString)
        val shown = game.getParcelableArrayListExtra<Property>("propertyList")!!
        assertEquals(setOf("1006", "1009"), shown.map { it.propertyId }.toSet())
        assertTrue(loading.isFinishing)
    }

    @Test
    fun anyAmountAfterAPriceTakesTheMaxPriceOffTheSearch() {
        // Any amount, tapped after R$ 1.000.000, replaces it, so no priceMax is saved and the
        // current filter's finalPrice is left empty.
        openLocationStep(listOf("R$ 1.000.000", PropertyFilter.LABEL_ANY))
        val saved = KoinJavaComponent.get(LoadFilterParamsInteractor::class.java).execute()!!
        assertEquals(null, saved.toQueryMap()["priceMax"])
        assertEquals("", VivaApplication.getInstance().systemPreferences.loadCurrentFilter().finalPrice)
    }

    @Test
    fun closingOnboardingWhileALocationIsTypedDoesNotCrash() {
        val host = openLocationStep()
        // The text starts the location search's 300 ms wait. The activity is finished and closed
        // before that wait ends, and idling 400 ms then lets it run out against a destroyed
        // activity.
        host.requireViewById<EditText>(R.id.filter_location_edittext).setText("Rio")

        // closed before the search waits out its 300 ms of typing
        host.finish()
        Launcher.close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(host.isDestroyed)
    }

    @Test
    fun fewerThanTwoMatchingListingsLeaveTheLoadingScreenWithoutSuggestions() {
        // A last location in Curitiba and a rental search capped at 1000 are saved directly, and
        // the loading screen is built on its own, outside onboarding.
        VivaApplication.getInstance().systemPreferences.saveLastLocation(SearchLocation().apply { type = "city"; city = "Curitiba"; state = "Paraná" })
        KoinJavaComponent.get(SaveFilterParamsInteractor::class.java).execute(FilterParams.Builder("RENTAL").withPriceMax(1000).build<FilterParams>())
        val loading = Robolectric.buildActivity(ListingLoadingActivity::class.java).setup().get()
        settle { loading.isFinishing }
        assertTrue(loading.isFinishing)
        // The screen finishes without starting any activity, so no suggestions are shown.
        assertNull(shadowOf(loading).nextStartedActivity)
    }

    /** Runs the main thread (timers, animations, answers of the back end) and lays a list out, until done. */
    private fun settle(list: RecyclerView? = null, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each round idles 400 ms of main-looper time. Between rounds the loop sleeps 20 ms of
        // real time so that background work, such as server answers, can arrive. Thread.sleep
        // returns Unit, so the comparison is always true and only adds the pause to the condition.
        // After ten seconds settle simply returns, and the caller's assertion reports the failure.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // measure with 0 specs (unspecified) and layout at 1080 by 1920 turn the adapter's
            // rows into child views that texts can read.
            list?.measure(0, 0)
            list?.layout(0, 0, 1080, 1920)
        } while (!done() && System.currentTimeMillis() < end && Thread.sleep(20) == Unit)
    }

    /** The first text of each row shown: a group's title, a location's name. */
    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).map { firstText(list.getChildAt(it)) }

    /**
     * Returns the first non-empty text found depth first, so a row's title or name wins over later
     * labels; a row with no text gives an empty string.
     */
    private fun firstText(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { firstText(view.getChildAt(it)) }.firstOrNull { it.isNotEmpty() }.orEmpty()
        else -> ""
    }
}
