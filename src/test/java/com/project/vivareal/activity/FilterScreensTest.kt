/*
 * Drives the filter and location-search screens through their views under Robolectric against
 * BackendServer. Every activity is started from Navigation's intent, after checking that the
 * intent resolves to the expected class. Each test gets an Android id and a server before the
 * lazily made application is created. tearDown deletes the stored recent searches, then stops Koin
 * and the server. settle pumps the main looper and lays lists out, since a RecyclerView only
 * creates row views on layout. row and texts then find rows by their first non-empty text.
 */
package com.project.vivareal.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.project.vivareal.R
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import com.project.vivareal.core.net.request.RequestProperties
import com.project.vivareal.pojos.SearchLocation
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL
import java.time.Duration

/**
 * The filter and location-search screens, each opened by the intent that Navigation builds,
 * against the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FilterScreensTest {

    /**
     * The first read creates the application, so setUp sets the Android id before anything touches
     * it.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
    }

    @After
    fun tearDown() {
        // Destroying the book removes the saved recent searches, so each test starts with none.
        Paper.book("recentSearchItem").destroy()
        stopKoin()
        BackendServer.stop()
    }

    @Test
    fun filterWithPriceRangeAndUnitTypeSearchesOnlyThoseListingsAndKeepsTheLocationAsRecent() {
        var activity = start(FilterActivity::class.java, Navigation.navFilters("listScreen", "filterButton"))
        activity.requireViewById<View>(R.id.filter_location_button).performClick()
        activity.requireViewById<EditText>(R.id.filter_location_edittext).setText("São Paulo")
        val suggestions = activity.requireViewById<RecyclerView>(R.id.search_result)
        // Suggestions come from the back end, so this waits until rows are laid out.
        settle(suggestions) { suggestions.adapter!!.itemCount > 0 }
        row(suggestions, "São Paulo").performClick()

        val sellPrices = com.project.vivareal.pojos.PropertyFilter.ARRAY_SELL_PRICES
        // The minimum spinner follows ARRAY_SELL_PRICES. The maximum spinner is indexed in
        // reversed order, so its position for R$ 1.300.000 is counted from the end.
        activity.requireViewById<Spinner>(R.id.filter_spn_min_value).setSelection(sellPrices.indexOf("R$ 800.000"))
        activity.requireViewById<Spinner>(R.id.filter_spn_max_value).setSelection(sellPrices.reversed().indexOf("R$ 1.300.000"))
        activity.requireViewById<View>(R.id.filter_spn_type).performClick()
        // Lets the unit-type dialog's fragment transaction run, so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("UnitTypeSelectorDialogFragment") as DialogFragment
        val unitTypes = dialog.requireView().requireViewById<RecyclerView>(R.id.rvUnitTypes)
        // The elvis operator binds before the comparison. A missing adapter therefore counts as
        // zero rows.
        settle(unitTypes) { unitTypes.adapter?.itemCount ?: 0 > 0 }
        (row(unitTypes, "Apartamento") as ViewGroup).getChildAt(0).let { it as CheckBox }.performClick()
        dialog.requireView().requireViewById<View>(R.id.btOK).performClick()
        // With a condition that already holds, settle makes exactly one pass: 400 ms of looper
        // time and one layout.
        settle(unitTypes) { true }
        assertEquals("Apartamento", activity.requireViewById<TextView>(R.id.filter_spn_type).text.toString())
        activity.requireViewById<View>(R.id.filter_btn_apply).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // what the result list runs when the filter screen returns
        val found = RequestProperties().requestPropertiesFilters(page = 0, isMapRequest = false).test()
        // Waits for either outcome, so a failed request reaches the assertion instead of looping
        // on.
        settle { found.valueCount() + found.errorCount() > 0 }
        // The price range and unit type must narrow the served listings to the single listing
        // 1001.
        assertEquals(listOf("1001"), found.values().single().propertyList.map { it.propertyId })

        // A fresh filter screen reads the recent search that the apply just saved.
        activity = start(FilterActivity::class.java, Navigation.navFilters("listScreen", "filterButton"))
        activity.requireViewById<View>(R.id.filter_location_button).performClick()
        val recent = activity.requireViewById<RecyclerView>(R.id.search_recent)
        settle(recent) { recent.adapter!!.itemCount > 1 }
        // The first row is the header, followed by the saved location.
        assertEquals(listOf(context.getString(R.string.label_recent_search), "São Paulo"), texts(recent))
    }

    @Test
    fun theLocationSearchShowsTheNewestRecentSearches() {
        // seven places searched, one more than the location search lists
        val cities = listOf("Campinas", "Santos", "Sorocaba", "Jundiaí", "Piracicaba", "Bauru", "Franca")
        // Saved in order, so Campinas is the oldest.
        cities.forEach { city ->
            get(SaveRecentSearchItemInteractor::class.java).execute(RecentSearchItem(LocationSuggestionMapper.toSuggestionItem(
                SearchLocation().apply {
                    type = LocationSuggestionType.CITY.value
                    this.city = city
                    state = "São Paulo"
                }
            )))
        }
        val activity = start(FilterActivity::class.java, Navigation.navFilters("listScreen", "filterButton"))
        activity.requireViewById<View>(R.id.filter_location_button).performClick()
        val recent = activity.requireViewById<RecyclerView>(R.id.search_recent)
        // Bound rows have text. An empty first text means a row laid out before its data.
        settle(recent) { recent.adapter!!.itemCount > 1 && "" !in texts(recent) }
        // Seven saved, six shown: drop(1) removes Campinas, and the rest stay in save order,
        // Santos through Franca.
        assertEquals(listOf(context.getString(R.string.label_recent_search)) + cities.drop(1), texts(recent))
    }

    @Test
    fun applyWithoutALocationAsksForOneAndStaysOpen() {
        val activity = start(FilterActivity::class.java, Navigation.navFilters("listScreen", "filterButton"))
        activity.requireViewById<View>(R.id.filter_btn_apply).performClick()

        // Apply with no location only shows a toast and does not finish.
        assertEquals(context.getString(R.string.choose_location), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun typedPlaceShowsTheServersSuggestionsAndThePickedOneIsReturned() {
        val activity = start(SearchLocationActivity::class.java, Navigation.navSearchLocation())
        val results = activity.requireViewById<RecyclerView>(R.id.search_result)
        val emptyHeader = activity.requireViewById<TextView>(R.id.empty_autocomplete)
        // Clicks the welcome layout's second child before anything is typed.
        activity.requireViewById<ViewGroup>(R.id.welcome_layout).getChildAt(1).performClick()
        val field = activity.requireViewById<EditText>(R.id.filter_location_edittext)

        field.setText("")
        // The condition never holds, so this pumps for the full ten seconds before checking that
        // an empty query shows nothing.
        settle(results) { false }
        assertEquals(0, results.adapter!!.itemCount)
        assertEquals(View.GONE, emptyHeader.visibility)

        field.setText("Pinheiros")
        settle(results) { results.adapter!!.itemCount > 0 }
        // Bairro appears as a group title among the suggestion rows.
        assertTrue(texts(results).toString(), "Bairro" in texts(results))

        row(results, "Pinheiros").performClick()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // The returned location is the serialized SearchLocation under the screen's result extra.
        val picked = shadow.resultIntent.getSerializableExtra(SearchLocationActivity.EXTRA_RESULT_LOCATION) as SearchLocation
        assertEquals("Pinheiros" to "São Paulo", picked.neighborhood to picked.city)
        assertTrue(activity.isFinishing)
    }

    /** Starts the activity that the app's own intent resolves to, as the system would. */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        // The !! fails if no activity of the app matches the intent. Setting the resolved
        // component makes the built intent explicit, as the system's start would.
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(type.name, info.name)
        return Robolectric.buildActivity(type, intent.setComponent(ComponentName(info.packageName, info.name))).setup().get()
    }

    /** Runs the main thread (timers, answers of the back end) and lays the list out, until done. */
    private fun settle(list: RecyclerView? = null, done: () -> Boolean) {
        // Real time limits the loop to 10 seconds. Looper time advances 400 ms per pass.
        val end = System.currentTimeMillis() + 10_000
        do {
            // This moves Robolectric's clock, so debounce timers fire without waiting in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // MeasureSpec 0 is UNSPECIFIED. The fixed layout box below gives rows room to be
            // created.
            list?.measure(0, 0)
            list?.layout(0, 0, 1080, 1920)
        } while (!done() && System.currentTimeMillis() < end && Thread.sleep(20) == Unit)
    }

    /**
     * Picks the first laid-out row whose first text equals text. Rows that are not yet child views
     * can't be found.
     */
    private fun row(list: RecyclerView, text: String): View = list.getChildAt(texts(list).indexOf(text))

    /** The first text of each row shown: a group's title, a location's name. */
    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).map { firstText(list.getChildAt(it)) }

    /**
     * Depth first, the first non-empty text wins. A view with no text gives the empty string.
     */
    private fun firstText(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { firstText(view.getChildAt(it)) }.firstOrNull { it.isNotEmpty() }.orEmpty()
        else -> ""
    }
}
