/*
 * Starts the app from its launcher activity against the local BackendServer and prints what the
 * first screen after the splash shows. The Android id is set before the lazily made application
 * starts, the server listens on the port of the backend_url string, and show() follows the
 * splash's intent into the next screen and waits for its content. The finally block destroys the
 * launched screens, stops Koin and stops the server.
 */
package com.project.vivareal

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.project.vivareal.Launcher.waitUntil
import com.project.vivareal.activity.MainActivity
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.mainlist.MainListFragment
import com.squareup.picasso.PicassoProvider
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
 * The README's start command (not part of the test run): the replacement back end on the port of
 * the back-end setting, then the app from the launcher under Robolectric: a first start, which
 * shows the screen the served remote settings lead to (the main list, with onboarding off).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Start {

    /**
     * Walks the view tree depth first and keeps every visible, non-blank TextView text. isShown
     * also needs each ancestor to be visible. Views that are neither texts nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show() {
        val intent = Launcher.start()
        println("Launcher -> SplashActivity -> ${intent.component!!.shortClassName}")
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // single() throws unless exactly one MainListFragment is attached.
        if (screen is MainActivity) {
            val list = screen.supportFragmentManager.fragments.filterIsInstance<MainListFragment>().single()
            val done = listOf(R.id.blank_state_view, R.id.search_error).map { list.requireView().findViewById<View>(it) }
            // The list fills from the back end on other threads, so this waits for listings or for
            // either end state. Launcher's waitUntil fails after 30 seconds.
            waitUntil { list.propertiesList.isNotEmpty() || done.any { it.visibility == View.VISIBLE } }
            println("Main list shows: ${texts(list.requireView()).take(3)}")
            list.propertiesList.take(5).forEach { println("  ${it.propertyId}  ${it.getMainTitle(screen)}  ${it.neighborhoodName}, ${it.cityName}") }
        } else {
            // Any other screen counts as shown once it has any visible text.
            waitUntil { texts(screen.window.decorView).isNotEmpty() }
            println("Shows: ${texts(screen.window.decorView)}")
        }
    }

    @Test
    fun start() {
        // a device has an Android id; Robolectric's settings start without one
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The application is only created here, after the Android id exists.
        val app = RuntimeEnvironment.getApplication() as VivaApplication
        val backendUrl = app.getString(R.string.backend_url)
        // java.net.URL gives -1 as the port when the URL names none.
        BackendServer.start(URL(backendUrl).port)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        try {
            println("Back end: $backendUrl")
            println("First start:")
            show()
            println("Remote settings served: ${get(RemoteConfigContract::class.java).getRemoteConfigMap()}")
        } finally {
            // The screens are destroyed while the Koin graph they came from still runs, and only
            // then is it stopped.
            Launcher.close()
            stopKoin()
            BackendServer.stop()
        }
    }
}
