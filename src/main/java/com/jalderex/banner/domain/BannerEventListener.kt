package com.jalderex.banner.domain

/**
 * Receives each in-app message event that the banner library collects.
 */
interface BannerEventListener {
    fun onEventCollected(event: InAppMessageEvent)
}
