package com.project.vivareal.listener

import android.app.Activity
import androidx.viewpager.widget.ViewPager

/**
 * Has the activity prepare its options menu again for each page, so that the menu shows only what
 * that page offers.
 */
class MainOptionMenuValidationListener(
    private val activity: Activity
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        activity.invalidateOptionsMenu()
    }
}
