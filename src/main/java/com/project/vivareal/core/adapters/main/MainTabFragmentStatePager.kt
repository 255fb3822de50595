/*
 * Feeds the main ViewPager with five pages taken from Configuration.fragments, swapping position 0
 * for mapTabListenerInstance while inMapViewMode is true. configuration must be set before the
 * pager asks for items or selects a page, because the lateinit field throws otherwise. Selecting a
 * page tells that page's configured listener to track its open event. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged recreates every page, which lets a change of map mode
 * take effect.
 */
package com.project.vivareal.core.adapters.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Adapter para gerenciar o View Pager responsal por alternar entres as listas e mapas
 *
 */
class MainTabFragmentStatePager(
    supportFragmentManager: FragmentManager
) : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
    ViewPager.OnPageChangeListener {

    lateinit var configuration: Configuration
    var mapTabListenerInstance: MainTabListener? = null
    var inMapViewMode = false

    override fun getCount() = TOTAL_COUNT

    /**
     * fragments needs at least TOTAL_COUNT entries, and each must be a Fragment, or the cast
     * fails.
     */
    override fun getItem(position: Int): Fragment {
        return if (inMapViewMode && position == MAP_POSITION) {
            // Map mode without a registered instance is treated as a setup error.
            val instance = mapTabListenerInstance ?: throw IllegalArgumentException("Map Tab Listener " +
                "instance not configured")
            instance as Fragment
        } else {
            configuration.fragments[position] as Fragment
        }
    }

    override fun onPageSelected(position: Int) {
        // This reads from configuration even in map mode, so position 0 tracks through the list
        // entry.
        val fragment = configuration.fragments[position]
        fragment.trackOpenFragmentEvent()
    }

    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    data class Configuration(
        val fragments: List<MainTabListener>
    )

    companion object {
        /**
         * JvmStatic exposes a static getter to Java callers.
         */
        @JvmStatic
        val MAP_POSITION = 0

        @JvmStatic
        val TOTAL_COUNT = 5
    }
}
