/*
 * Switches the main ViewPager to the page for the tapped bottom-navigation item and updates the
 * overlay and toolbar to match; any of the three views may be null and is then skipped.
 */
package com.project.vivareal.listener

import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.project.vivareal.R

class MainBottomNavigationListener(
    private val viewPager: ViewPager?,
    private val navigationOverlay: View?,
    private val toolbar: Toolbar?
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (viewPager != null) {
            // Items map to pages 0 to 4 in menu order; an unknown id throws NotMappedTabException,
            // but only when a pager is present.
            val index = when (item.itemId) {
                R.id.itemSearch -> 0
                R.id.itemFavorites -> 1
                R.id.itemCompose -> 2
                R.id.itemChat -> 3
                R.id.itemMyAccount -> 4
                else -> throw NotMappedTabException()
            }

            viewPager.setCurrentItem(index)
        }
        navigationOverlay?.let { it.isVisible = item.itemId == R.id.itemSearch }
        toolbar?.title = item.title
        // Returning true lets the bar show the item as selected.
        return true
    }

    class NotMappedTabException : Throwable()
}
