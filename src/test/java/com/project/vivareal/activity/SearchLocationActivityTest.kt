package com.project.vivareal.activity

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.project.vivareal.R
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.pojos.SearchLocation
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/**
 * The location search screen, opened by the intent Navigation builds, against the back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchLocationActivityTest {

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    @Test
    fun typedPlaceShowsTheServersSuggestionsAndThePickedOneIsReturned() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Navigation.navSearchLocation()
        intent.component = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        val activity = Robolectric.buildActivity(SearchLocationActivity::class.java, intent).setup().get()
        val results = activity.requireViewById<RecyclerView>(R.id.search_result)
        val emptyHeader = activity.requireViewById<TextView>(R.id.empty_autocomplete)
        activity.requireViewById<ViewGroup>(R.id.welcome_layout).getChildAt(1).performClick()
        val field = activity.requireViewById<EditText>(R.id.filter_location_edittext)

        field.setText("")
        settle(results) { false }
        assertEquals(0, results.adapter!!.itemCount)
        assertEquals(View.GONE, emptyHeader.visibility)

        field.setText("Pinheiros")
        settle(results) { results.adapter!!.itemCount > 0 }
        val rows = texts(results)
        assertTrue(rows.toString(), "Bairro" in rows && "Pinheiros" in rows)

        results.findViewHolderForAdapterPosition(rows.indexOf("Pinheiros"))!!.itemView.performClick()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val picked = shadow.resultIntent.getSerializableExtra(SearchLocationActivity.EXTRA_RESULT_LOCATION) as SearchLocation
        assertEquals("Pinheiros" to "São Paulo", picked.neighborhood to picked.city)
        assertTrue(activity.isFinishing)
    }

    private fun settle(list: RecyclerView, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        } while (!done() && System.currentTimeMillis() < end && Thread.sleep(20) == Unit)
    }

    /** The first text of each row shown: a group's title, a location's name. */
    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).map { firstText(list.getChildAt(it)) }

    private fun firstText(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { firstText(view.getChildAt(it)) }.firstOrNull { it.isNotEmpty() }.orEmpty()
        else -> ""
    }
}
