package com.project.vivareal.core.mainlist

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.project.vivareal.MainTabHostActivity
import com.project.vivareal.MainTabHostActivity.Companion.waitUntil
import com.project.vivareal.R
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.pojos.PropertyFilter
import com.squareup.picasso.PicassoProvider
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
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/**
 * The main screen's result list, hosted as MainActivity hosts it, against the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainListFragmentTest {

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        // the manifest's image-loader provider, which a device installs before the app starts
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    /** What the filter screen saves when it is applied: the filter, its sort and its location. */
    private fun saveFilter(sort: Int, city: String = "Campinas") {
        get(ClearLocationSuggestionsInteractor::class.java).execute()
        val preferences = get(SystemPreferences::class.java)
        val filter = PropertyFilter().apply { businessId = PropertyFilter.getBusinessVenta() }
        preferences.savePropertySort(sort)
        get(SaveFilterParamsInteractor::class.java).execute(
            filter.toFilterParams(1, 35, "RESULT", sort, null, null, listOf(Address(city = city, state = "São Paulo")))
        )
        preferences.saveCurrentFilter(filter)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun showList(host: MainTabHostActivity) = MainListFragment().also { host.show(it) }

    @Test
    fun showsTheSavedSearchWithItsCountLoadsTheNextPageOnScrollAndReordersBySort() {
        saveFilter(-1)
        val host = Robolectric.buildActivity(MainTabHostActivity::class.java).setup().get()
        val fragment = showList(host)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

        // Campinas has 36 listings for sale (and two to rent): one page of 35, then one more
        waitUntil { fragment.propertiesList.size == 35 }
        assertTrue(texts(list).toString(), texts(list).any { it.startsWith("36 ") })
        assertTrue(fragment.propertiesList.all { it.cityName == "Campinas" && it.salePrice > 0 })

        waitUntil {
            list.scrollBy(0, 2000)
            fragment.propertiesList.size == 36
        }
        assertEquals(36, fragment.propertiesList.map { it.propertyId }.toSet().size)

        // a lower-price-first sort, applied from the filter screen, searches again from the start
        saveFilter(1002)
        fragment.newSearch()
        waitUntil { fragment.propertiesList.size == 35 }
        val prices = fragment.propertiesList.map { it.salePrice }
        assertEquals(310000.0, prices.first(), 0.0)
        assertEquals(prices.sorted(), prices)
    }

    @Test
    fun aSearchWithNoListingsShowsTheBlankStateWhoseButtonOpensTheFilters() {
        saveFilter(-1, city = "Recife")
        val host = Robolectric.buildActivity(MainTabHostActivity::class.java).setup().get()
        val blankState = showList(host).requireView().findViewById<View>(R.id.blank_state_view)!!

        waitUntil { blankState.visibility == View.VISIBLE }
        blankState.findViewById<View>(R.id.btn_blankstate).performClick()
        assertEquals(listOf("blankStateButton"), host.filterClicks)
    }

    @Test
    fun aSearchThatCannotReachTheServerShowsTheErrorAndRetryLoadsTheList() {
        saveFilter(-1)
        BackendServer.stop()
        val host = Robolectric.buildActivity(MainTabHostActivity::class.java).setup().get()
        val fragment = showList(host)
        val error = fragment.requireView().findViewById<View>(R.id.search_error)!!

        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(host.getString(R.string.no_internet), fragment.requireView().findViewById<TextView>(R.id.textError)!!.text.toString())

        BackendServer.start(URL(host.getString(R.string.backend_url)).port)
        fragment.requireView().findViewById<View>(R.id.buttonRetry).performClick()
        waitUntil { fragment.propertiesList.size == 35 }
        assertEquals(View.GONE, error.visibility)
    }
}
