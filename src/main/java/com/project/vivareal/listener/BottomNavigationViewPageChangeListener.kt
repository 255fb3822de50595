package com.project.vivareal.listener

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Checks the bottom-navigation item of the page the pager shows; items are in page order.
 */
class BottomNavigationViewPageChangeListener(
    private val bottomNavigationView: BottomNavigationView
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        bottomNavigationView.menu.getItem(position).isChecked = true
    }
}
