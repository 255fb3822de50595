package com.project.vivareal.core.adapters.main

/**
 * A tab of the home screen; it reports its own opening to analytics.
 */
interface MainTabListener {
    fun trackOpenFragmentEvent()
}
