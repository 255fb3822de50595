package com.project.vivareal

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.fragment.MainMapFragment
import org.robolectric.Shadows.shadowOf

/**
 * Hosts one tab of the main screen, as MainActivity does, and keeps the calls the tab makes on it.
 */
class MainTabHostActivity : AppCompatActivity(), MainListFragment.MainListFragmentListeners,
    MainMapFragment.MainMapFragmentListeners {

    val filterClicks = mutableListOf<String>()
    var infoCardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    override fun onFilterClicked(source: String) {
        filterClicks += source
    }

    override fun onListClicked() = Unit

    override fun onShowPropertyInfoCard() {
        infoCardShown = true
    }

    override fun onHidePropertyInfoCard() {
        infoCardShown = false
    }

    companion object {
        /** Runs the main thread until the condition holds; the back end answers on other threads. */
        fun waitUntil(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30000
            while (!condition()) {
                check(System.currentTimeMillis() < deadline) { "timed out" }
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
