package com.jalderex.banner.core

import com.jalderex.banner.domain.BannerEventListener

/**
 * Relays the in-app message events of a BannerEventManager to one listener.
 */
interface BannerCore {
    fun setListener(listener: BannerEventListener?)
}
