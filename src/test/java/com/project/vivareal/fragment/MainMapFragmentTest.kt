package com.project.vivareal.fragment

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.MainTabHostActivity
import com.project.vivareal.MainTabHostActivity.Companion.waitUntil
import com.project.vivareal.R
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.SearchLocation
import com.project.vivareal.viewmodel.listings.MainMapState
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/**
 * The main screen's map, hosted as MainActivity hosts it, against the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainMapFragmentTest {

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

    @Test
    fun showsOneMarkerPerListingAndTheCardOpensTheListingsDetails() {
        // the saved search: listings for sale around Cambuí, in Campinas
        get(ClearLocationSuggestionsInteractor::class.java).execute()
        get(SaveFilterParamsInteractor::class.java).execute(FilterParams.Builder("SALE").build())
        get(SaveSuggestedLocationInteractor::class.java).execute(LocationSuggestionMapper.toSuggestionItem(
            SearchLocation(-22.8910, -47.0518).apply {
                type = LocationSuggestionType.NEIGHBORHOOD.value
                neighborhood = "Cambuí"
                city = "Campinas"
            }
        ))
        val host = Robolectric.buildActivity(MainTabHostActivity::class.java).setup().get()
        val fragment = MainMapFragment()
        host.show(fragment)

        // the map searches its viewport once the camera settles on the saved location
        waitUntil { fragment.viewModel.value.state.value is MainMapState.OnPropertiesFetched }
        val found = (fragment.viewModel.value.state.value as MainMapState.OnPropertiesFetched).properties
        val bounds = fragment.map.projection.visibleRegion.latLngBounds
        assertTrue(found.size > 1)
        assertTrue(found.all { it.cityName == "Campinas" && it.salePrice > 0 })
        val markers = fragment.mapManager.properties
        assertEquals(found.map { it.propertyId }, markers.map { it.second.title })
        markers.forEach {
            assertEquals(it.first.latitude, it.second.position.latitude, 1e-9)
            assertTrue(bounds.contains(it.second.position))
        }

        // a tap on a marker brings its card up; a tap on the card opens the listing
        val property = markers[1].first
        assertTrue(fragment.onMarkerClick(markers[1].second))
        fun card() = fragment.childFragmentManager.fragments.filterIsInstance<MapPropertyPageFragment>()
            .firstOrNull { it.property.propertyId == property.propertyId && it.view != null }
        waitUntil { host.infoCardShown && fragment.propertyPager.currentItem == 1 && card() != null }
        val card = card()!!
        val title = card.requireView().findViewById<TextView>(R.id.txt_property_pager_title)!!
        assertEquals(property.getMainTitle(host), title.text.toString())
        assertEquals(View.VISIBLE, fragment.propertyPager.visibility)
        card.requireView().performClick()

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(400, started.requestCode)
        assertEquals("vivareal://vivareal.com.br/imovel/", started.intent.dataString)
        val opened = started.intent.getBundleExtra("extra_bundle")!!.getParcelable<Property>("extra_property")!!
        assertEquals(property.propertyId, opened.propertyId)
    }
}
