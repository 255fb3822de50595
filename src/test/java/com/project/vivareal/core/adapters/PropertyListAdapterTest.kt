/*
 * Binds listings through PropertyListAdapter on a Robolectric FragmentActivity and checks what the
 * result cards show and how listing indexes map to adapter positions. Each test builds an adapter
 * and feeds it Property objects. It then either creates and binds a holder for position 0 and
 * reads the card's visible texts or its photo pager, or walks the adapter's positions. The
 * ANDROID_ID is written before the lazily loaded application is created, and Koin is stopped after
 * each test so the next test can start it again.
 */
package com.project.vivareal.core.adapters

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.project.vivareal.R
import com.project.vivareal.pojos.Property
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/**
 * A listing of the result list, bound through the adapter onto its card.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PropertyListAdapterTest {

    @Before
    fun startApplication() {
        // Because the application is loaded lazily, this value is already in place when
        // getApplication() below creates it.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Collects, depth first, the text of each visible TextView under view, Buttons included since
     * they are TextViews; only the TextView's own visibility is checked, so one inside a hidden
     * parent still counts.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun resultCardShowsPriceAddressAndWalkToTheNearestStation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = PropertyListAdapter(activity, "listScreen", false, true, null)
        adapter.addPropertyList(listOf(Property().apply {
            propertyId = "1"
            propertyTypeName = "Apartamento"
            salePrice = 500000.0
            neighborhoodName = "Pinheiros"
            cityName = "São Paulo"
            images = emptyArray()
            latitude = -23.5631
            longitude = -46.6916
            precisionOfLocation = "ROOFTOP"
        }))

        // createViewHolder and bindViewHolder are RecyclerView's public entry points, which also
        // record the holder's type and position; the FrameLayout only serves as the parent for
        // inflation.
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)

        val shown = texts(holder.itemView)
        // The sale price of 500000.0 is expected with a dot as the thousands separator, as "R$
        // 500.000".
        assertTrue(shown.toString(), "R$ 500.000" in shown)
        assertTrue(shown.toString(), "Pinheiros, São Paulo" in shown)
        // Only the end of the text is pinned; the walking time in front of it is not.
        assertTrue(shown.toString(), shown.any { it.endsWith("minutos a pé do metrô Faria Lima") })
    }

    @Test
    fun withHeaderFilterAndNearbyCardsEveryListingHasItsCard() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val ids = (0 until 12).map { "$it" }
        // the nearby card below the filter card (10 listings before it) and above it (3)
        for (listings in listOf(10, 3)) {
            val adapter = PropertyListAdapter(activity, "listScreen", false, true, null)
            adapter.seHeaderVisibility(true)
            adapter.addPropertyList(ids.map { Property().apply { propertyId = it } })
            adapter.setListingCount(listings)
            adapter.setMixCount(2)

            // Positions that hold the header, filter or nearby cards give no Property and are
            // dropped by mapNotNull, so what remains must be the 12 listings in their original
            // order.
            assertEquals("$listings listings", ids, (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.propertyId })
            // getItemPosition turns a listing index into its adapter position, and that position
            // must lead back to the same listing despite the cards placed in front of it.
            assertEquals("$listings listings", ids, ids.indices.map { adapter.getItem(adapter.getItemPosition(it))?.propertyId })
        }
    }

    @Test
    fun cardCarouselOfAListingWithSevenPhotosShowsTheFirstFiveAndTheEndPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = PropertyListAdapter(activity, "listScreen", false, true, null)
        adapter.addPropertyList(listOf(Property().apply {
            propertyId = "1"
            images = Array(7) { "https://img.example.com/1/$it.jpg" }
        }))

        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)

        // Seven photos make 6 pages: the first five photos plus one end page.
        assertEquals(6, holder.itemView.findViewById<ViewPager2>(R.id.carousel_pager)!!.adapter!!.itemCount)
    }
}
