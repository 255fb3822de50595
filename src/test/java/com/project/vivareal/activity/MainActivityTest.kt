/*
 * Drives the main screen under Robolectric against a local back end that setUp starts for each
 * test. A test may first save a search through the app's own interactors and preferences, then
 * opens MainActivity through Launcher and polls with waitUntil until the list, map, dialog or tab
 * under test reaches the expected state. setUp has to run before the application reads the device
 * id or the back end URL. tearDown closes the launched activities, wipes the Paper books that hold
 * the saved search and stops Koin, so the next test starts with nothing saved. Small helpers walk
 * the view tree recursively to collect texts and like buttons.
 */
package com.project.vivareal.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LoginGoogleInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.Launcher
import com.project.vivareal.Launcher.waitUntil
import com.project.vivareal.R
import com.project.vivareal.advertise.AdvertiseFragment
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.core.ui.views.LikeButtonView
import com.project.vivareal.core.ui.views.SimilarListingsView
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import com.project.vivareal.fragment.AccountFragment
import com.project.vivareal.fragment.BookmarkedPropertiesFragment
import com.project.vivareal.fragment.DiscoverFragment
import com.project.vivareal.fragment.MainMapFragment
import com.project.vivareal.fragment.MapPropertyPageFragment
import com.project.vivareal.pojos.AccountToken
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyFilter
import com.project.vivareal.pojos.SearchLocation
import com.project.vivareal.propertyDetails.PropertyDetailsActivity
import com.project.vivareal.propertyDetails.view.MortgageFormView
import com.project.vivareal.viewmodel.listings.MainMapState
import com.squareup.picasso.PicassoProvider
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/**
 * A later start, from the launcher: the main screen with its result list, map and tabs, against
 * the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainActivityTest {

    @Before
    fun setUp() {
        // Puts a fixed ANDROID_ID into the secure settings before the application starts, so any
        // code that reads the device id sees the same value on every run.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        // The server listens on the port taken from the app's own backend_url resource, so the
        // app's requests reach it without any change to the URL.
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        // the manifest's image-loader provider, which a device installs before the app starts
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        // The activities are closed before Koin and the server stop, so their destruction still
        // runs with the dependency graph and the back end in place.
        Launcher.close()
        // These books hold the saved filter params, the location suggestions and the recent
        // searches. Destroying them keeps one test's search from leaking into the next, which the
        // first-start tests depend on.
        listOf("filterParams", "locationSuggestionItem", "recentSearchItem").forEach { Paper.book(it).destroy() }
        stopKoin()
        BackendServer.stop()
    }

    /** What onboarding or the filter screen leaves saved: the filter, its sort and its location. */
    private fun saveFilter(sort: Int, city: String = "Campinas") {
        get(ClearLocationSuggestionsInteractor::class.java).execute()
        val preferences = get(SystemPreferences::class.java)
        // The filter itself carries only the sale business; the city goes only into the
        // FilterParams below, as an Address whose state is fixed to São Paulo.
        val filter = PropertyFilter().apply { businessId = PropertyFilter.getBusinessVenta() }
        // The sort is stored in the preferences and also passed as the fifth argument of
        // toFilterParams, so both stores agree. The tests pass -1, or 1002 for the
        // lower-price-first sort.
        preferences.savePropertySort(sort)
        get(SaveFilterParamsInteractor::class.java).execute(
            filter.toFilterParams(1, 35, "RESULT", sort, null, null, listOf(Address(city = city, state = "São Paulo")))
        )
        // The current filter is saved and the migration and onboarding flags are set, so the
        // stored state looks like the one onboarding or the filter screen leaves behind.
        preferences.saveCurrentFilter(filter)
        preferences.setFiltersMigrated()
        preferences.setFinishedOnboarding()
    }

    /**
     * Starting from the launcher rather than building MainActivity directly lets the splash run
     * first; with nothing saved, the splash is where the default search gets saved.
     */
    private fun startMain(): MainActivity = Launcher.open(Launcher.start())

    /**
     * single() throws when the fragment manager holds none or more than one fragment of type T, so
     * a missing or duplicated tab fails the test at this point.
     */
    private inline fun <reified T : Fragment> MainActivity.tab(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Collects, depth first in child order, the text of every TextView under the view, Button and
     * EditText included; a view that is neither a TextView nor a group yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheSavedSearchWithItsCountLoadsTheNextPageOnScrollAndTheFiltersSortReordersIt() {
        saveFilter(-1)
        val main = startMain()
        val fragment = main.tab<MainListFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

        // Campinas has 36 listings for sale (and two to rent): one page of 35, then one more
        waitUntil { fragment.propertiesList.size == 35 }
        // The header counts all 36 listings even though only the first page of 35 is loaded; the
        // joined texts go into the failure message.
        assertTrue(texts(list).toString(), texts(list).any { it.startsWith("36 ") })
        assertTrue(fragment.propertiesList.all { it.cityName == "Campinas" && it.salePrice > 0 })
        // The scroll sits inside the condition, so every poll scrolls a further 2000 pixels until
        // the end of the list asks for the next page and the 36th listing arrives.
        waitUntil {
            list.scrollBy(0, 2000)
            fragment.propertiesList.size == 36
        }
        // Counting distinct ids shows that the second page added a new listing and did not repeat
        // one already shown.
        assertEquals(36, fragment.propertiesList.map { it.propertyId }.toSet().size)

        // the search button opens the filters; a lower-price-first sort saved there searches again
        main.requireViewById<View>(R.id.fab_search).performClick()
        // Robolectric only records the start, so the filter screen never runs. The test plays its
        // part: it saves the new search itself and delivers RESULT_OK.
        val filters = shadowOf(main).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, filters.intent.component!!.className)
        assertEquals("scrollButton", filters.intent.getStringExtra("buttonSource"))
        saveFilter(1002)
        shadowOf(main).receiveResult(filters.intent, Activity.RESULT_OK, Intent())
        // After the result the list reloads from the first page: 35 listings again, with 310000
        // first, the lowest sale price in Campinas.
        waitUntil { fragment.propertiesList.size == 35 && fragment.propertiesList.first().salePrice == 310000.0 }
        val prices = fragment.propertiesList.map { it.salePrice }
        // A list equal to its sorted copy has no pair of prices out of ascending order.
        assertEquals(prices.sorted(), prices)
    }

    @Test
    fun aFirstStartListsTheListingsForSaleThatItsHeaderCounts() {
        // nothing saved: the splash saves the default search, which names no business
        val main = startMain()
        val fragment = main.tab<MainListFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

        // 44 of the 51 listings are for sale; the other seven are only to rent
        waitUntil { fragment.propertiesList.isNotEmpty() }
        assertTrue(texts(list).toString(), texts(list).any { it.startsWith("44 imóveis à venda") })
        // A positive salePrice on every listing shows that no rent-only listing got into a search
        // that names no business.
        assertTrue(fragment.propertiesList.all { it.salePrice > 0 })
    }

    /**
     * Collects like buttons depth first but stops at SimilarListingsView, so the buttons inside it
     * are never returned.
     */
    private fun saveButtons(view: View): List<LikeButtonView> = when (view) {
        is LikeButtonView -> listOf(view)
        // the recommendations' cards ask in a dialog of their own
        is SimilarListingsView -> emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { saveButtons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aLoggedOutSaveAsksToLogInAndARotationClosesTheQuestion() {
        Launcher.fetchRemoteSettings()
        val main = startMain()
        val fragment = main.tab<MainListFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        waitUntil { fragment.propertiesList.isNotEmpty() }
        // Scrolls 300 pixels on each poll until at least one like button outside the
        // recommendations is laid out.
        waitUntil {
            list.scrollBy(0, 300)
            saveButtons(list).isNotEmpty()
        }
        // No account is logged in during this test, so a click on the first button must bring up
        // the dialog fragment tagged loginNeededAlertDialog.
        saveButtons(list).first().performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("loginNeededAlertDialog") != null }

        @Suppress("UNCHECKED_CAST")
        val rotated = (Launcher.started.last() as ActivityController<MainActivity>).recreate().get()
        // Idling the main looper runs whatever was posted during recreation before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // The rebuilt activity's fragment manager must hold no dialog under that tag.
        assertEquals(null, rotated.supportFragmentManager.findFragmentByTag("loginNeededAlertDialog"))
    }

    @Test
    fun aFirstStartsHeaderNamesNoPlaceWhenNoneWasSearched() {
        // nothing saved: no place was searched, so the header only counts the listings for sale
        val main = startMain()
        val fragment = main.tab<MainListFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

        waitUntil { fragment.propertiesList.isNotEmpty() }
        // Unlike the startsWith check in the other first-start test, this one needs the whole text
        // to match, so a place name after the count would fail it.
        assertTrue(texts(list).toString(), "44 imóveis à venda" in texts(list))
    }

    @Test
    fun theFiltersOpenedAfterAFirstStartAskForNoGarage() {
        // nothing saved: no garage count was ever picked, so the filters ask for none
        val main = startMain()
        // Here the recorded intent is really launched, so the filter screen builds itself from
        // what the first start saved.
        main.requireViewById<View>(R.id.fab_search).performClick()
        val filters = Launcher.open<FilterActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        val garages = filters.requireViewById<ViewGroup>(R.id.filter_layout_garages_container)

        // Exactly one garage button may be selected, and its label must be 0+; a second selected
        // button or another label fails.
        assertEquals(listOf("0+"), (0 until garages.childCount).map { garages.getChildAt(it) as Button }.filter { it.isSelected }.map { it.text.toString() })
    }

    @Test
    fun aLoggedInUserWhoRefusesTheListsPrivacyTermsKeepsTheList() {
        // a Google sign-in makes the account, which has not consented to the privacy terms yet
        val session = get(LoginGoogleInteractor::class.java).execute("google-token-ana", "ana@example.com").blockingFirst()
        get(SystemPreferences::class.java).saveToken(AccountToken(session.accessToken, session.refreshToken, session.expiresIn ?: 0))
        get(LoadProfileInteractor::class.java).execute(forceUpdate = true).blockingFirst()
        // The lines above log in through the real interactors. The Google session becomes the
        // saved AccountToken, with 0 when no expiry is given, and the profile is loaded with
        // forceUpdate set.
        Launcher.fetchRemoteSettings()
        saveFilter(-1)
        val main = startMain()
        val fragment = main.tab<MainListFragment>()
        waitUntil { fragment.propertiesList.size == 35 }

        // the list asks once for the privacy terms; a refusal on the main thread must not crash
        val crashes = mutableListOf<Throwable>()
        // A crash thrown on the main thread while the looper idles reaches that thread's uncaught
        // exception handler. The test swaps in a handler that records the crash instead.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, error -> crashes += error }
        try {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Restored in finally, so the normal handler is back even when the click or the idle
            // throws.
            thread.uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list prints any recorded crash in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
        // The test fails if the activity is finishing or if the refusal was recorded as consent.
        assertFalse(main.isFinishing || get(SystemPreferences::class.java).userHasAlreadyConsentedToPrivacyTerms())
    }

    @Test
    fun aSearchWithNoListingsShowsTheBlankStateWhoseButtonOpensTheFilters() {
        // A search in Recife, where the back end serves no listings for sale, so the blank state
        // shows instead of the list.
        saveFilter(-1, city = "Recife")
        val main = startMain()
        val blankState = main.tab<MainListFragment>().requireView().findViewById<View>(R.id.blank_state_view)!!

        waitUntil { blankState.visibility == View.VISIBLE }
        blankState.findViewById<View>(R.id.btn_blankstate).performClick()
        val filters = shadowOf(main).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, filters.intent.component!!.className)
        // buttonSource names the button that opened the filters: blankStateButton here,
        // scrollButton for the search button in the first test.
        assertEquals("blankStateButton", filters.intent.getStringExtra("buttonSource"))
    }

    @Test
    fun aSearchThatCannotReachTheServerShowsTheErrorAndRetryLoadsTheList() {
        saveFilter(-1)
        val context = RuntimeEnvironment.getApplication()
        // The server stops before the main screen starts, so the first search fails on the
        // connection.
        BackendServer.stop()
        val main = startMain()
        val fragment = main.tab<MainListFragment>()
        val error = fragment.requireView().findViewById<View>(R.id.search_error)!!

        waitUntil { error.visibility == View.VISIBLE }
        // A connection failure is reported with the no_internet text.
        assertEquals(context.getString(R.string.no_internet), fragment.requireView().findViewById<TextView>(R.id.textError)!!.text.toString())

        // The server restarts on the same port before retry is pressed.
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        fragment.requireView().findViewById<View>(R.id.buttonRetry).performClick()
        waitUntil { fragment.propertiesList.size == 35 }
        // A successful retry hides the error view completely (GONE, not INVISIBLE).
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun theMapShowsOneMarkerPerListingAndACardOpensTheListingsDetails() {
        // the saved search: listings for sale around Cambuí, in Campinas
        saveFilter(-1)
        get(ClearLocationSuggestionsInteractor::class.java).execute()
        get(SaveSuggestedLocationInteractor::class.java).execute(LocationSuggestionMapper.toSuggestionItem(
            SearchLocation(-22.8910, -47.0518).apply {
                type = LocationSuggestionType.NEIGHBORHOOD.value
                neighborhood = "Cambuí"
                city = "Campinas"
            }
        ))
        val main = startMain()
        // The map toggle is a toolbar menu item. The map fragment is added asynchronously and has
        // to reach resumed before it is used.
        shadowOf(main).clickMenuItem(R.id.action_toggle_map)
        waitUntil { main.supportFragmentManager.fragments.any { it is MainMapFragment && it.isResumed } }
        val fragment = main.tab<MainMapFragment>()

        // the map searches its viewport once the camera settles on the saved location
        waitUntil { fragment.viewModel.value.state.value is MainMapState.OnPropertiesFetched }
        val found = (fragment.viewModel.value.state.value as MainMapState.OnPropertiesFetched).properties
        val bounds = fragment.map.projection.visibleRegion.latLngBounds
        assertTrue(found.size > 1)
        assertTrue(found.all { it.cityName == "Campinas" && it.salePrice > 0 })
        val markers = fragment.mapManager.properties
        // Each marker's title is its listing's id, in the order of the fetched listings, so
        // markers and listings correspond one to one.
        assertEquals(found.map { it.propertyId }, markers.map { it.second.title })
        // Each entry pairs a listing (first) with its marker (second). Each marker must sit at its
        // listing's latitude to within 1e-9 and inside the visible region read above.
        markers.forEach {
            assertEquals(it.first.latitude, it.second.position.latitude, 1e-9)
            assertTrue(bounds.contains(it.second.position))
        }

        // a tap on a marker brings its card up; a tap on the card opens the listing's details
        val property = markers[1].first
        // The second marker is used so that the pager has to move off its first page to item 1.
        // onMarkerClick returning true marks the tap as handled.
        assertTrue(fragment.onMarkerClick(markers[1].second))
        // The pager may keep several pages alive; only the card of this listing whose view has
        // been created counts.
        fun card() = fragment.childFragmentManager.fragments.filterIsInstance<MapPropertyPageFragment>()
            .firstOrNull { it.property.propertyId == property.propertyId && it.view != null }
        waitUntil { fragment.propertyPager.currentItem == 1 && card() != null }
        val card = card()!!
        val title = card.requireView().findViewById<TextView>(R.id.txt_property_pager_title)!!
        assertEquals(property.getMainTitle(main), title.text.toString())
        assertEquals(View.VISIBLE, fragment.propertyPager.visibility)
        card.requireView().performClick()

        val started = shadowOf(main).nextStartedActivityForResult
        // The details are started for a result with request code 400. Resolving through the
        // package manager works whether the intent names the class or only matches it.
        assertEquals(400, started.requestCode)
        assertEquals(PropertyDetailsActivity::class.java.name, main.packageManager.resolveActivity(started.intent, 0)!!.activityInfo.name)
        // The listing travels as a Parcelable inside the extra_bundle bundle, not as a direct
        // extra.
        val opened = started.intent.getBundleExtra("extra_bundle")!!.getParcelable<Property>("extra_property")!!
        assertEquals(property.propertyId, opened.propertyId)
    }

    @Test
    fun aListingForSaleOpenedFromTheListShowsItsMortgageWithTheServedRateAndDownPayment() {
        saveFilter(-1)
        val main = startMain()
        val cards = main.tab<MainListFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Returns the first laid-out row that contains a listing card; rows without one give null
        // and are skipped.
        fun card() = (0 until cards.childCount).firstNotNullOfOrNull { cards.getChildAt(it).findViewById<View>(R.id.property_list_item_card) }
        waitUntil {
            // a touch of the list lays its cards out
            cards.scrollBy(0, 1)
            card() != null
        }
        card()!!.performClick()
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val price = opened.getBundleExtra("extra_bundle")!!.getParcelable<Property>("extra_property")!!.salePrice
        // setClass points the recorded intent explicitly at the details activity before it is
        // really launched.
        val page = Launcher.open<PropertyDetailsActivity>(opened.setClass(main, PropertyDetailsActivity::class.java))
        val details = page.supportFragmentManager.findFragmentByTag("NewPropertyDetailsFragment")!!
        // The mortgage form is a child fragment of the details fragment and is added later, so the
        // wait is for its view.
        waitUntil { details.childFragmentManager.findFragmentById(R.id.mortgageFormView)?.view != null }
        val mortgage = details.childFragmentManager.findFragmentById(R.id.mortgageFormView)!!.requireView()

        // the down payment starts at the served minimum share (20 %) of the price
        assertTrue(price > 0)
        // Worked example: a listing priced at 500000 should show an entry of 100000. The tolerance
        // of 0.5 absorbs rounding in the shown amount.
        assertEquals(price * 0.2, mortgage.findViewById<MortgageFormView>(R.id.mortgageFormView)!!.entry.toDouble(), 0.5)
        // A 30-year term is typed and calculate pressed. The result view appears only after the
        // calculation, and the rate label must end with the served 9.5 % yearly rate.
        mortgage.findViewById<EditText>(R.id.periodView)!!.setText("30")
        mortgage.findViewById<Button>(R.id.calculateView)!!.performClick()
        val rate = mortgage.findViewById<TextView>(R.id.interestRateView)!!
        waitUntil { mortgage.findViewById<View>(R.id.mortgageResultView)!!.visibility == View.VISIBLE }
        assertTrue(rate.text.toString(), rate.text.endsWith("9.5% ao ano"))
    }

    @Test
    fun eachBottomNavigationTabOpensItsScreen() {
        saveFilter(-1)
        val main = startMain()
        val navigation = main.requireViewById<BottomNavigationView>(R.id.navigation)
        val pager = main.requireViewById<ViewPager>(R.id.main_viewpager)
        // Each menu item is paired with the fragment class the pager must show for it.
        val tabs = listOf(
            R.id.itemSearch to MainListFragment::class.java,
            R.id.itemFavorites to BookmarkedPropertiesFragment::class.java,
            R.id.itemCompose to DiscoverFragment::class.java,
            R.id.itemChat to AdvertiseFragment::class.java,
            R.id.itemMyAccount to AccountFragment::class.java
        )
        // Going in reverse order puts the search tab last, so it is selected again after having
        // been left.
        for ((item, screen) in tabs.reversed()) {
            navigation.selectedItemId = item
            // Exactly one resumed fragment may sit in the pager's container, and it must be this
            // tab's class; a stale resumed page would lengthen the list.
            waitUntil { main.supportFragmentManager.fragments.filter { it.isResumed && it.id == pager.id }.map { it.javaClass } == listOf(screen) }
            assertEquals(navigation.menu.findItem(item).title, main.requireViewById<Toolbar>(R.id.toolbar).title)
            // The search button shows only while the search tab is selected.
            assertEquals(item == R.id.itemSearch, main.requireViewById<View>(R.id.fab_search).visibility == View.VISIBLE)
        }

        // the favourites tab's search button goes back to the result list
        navigation.selectedItemId = R.id.itemFavorites
        // Favourites is page 1 of the pager, matching the tabs' order.
        waitUntil { pager.currentItem == 1 }
        main.tab<BookmarkedPropertiesFragment>().requireView().findViewById<View>(R.id.btn_use_filters).performClick()
        // The button must move both the pager back to page 0 and the bottom navigation's selection
        // back to search.
        waitUntil { pager.currentItem == 0 && navigation.selectedItemId == R.id.itemSearch }
    }
}
