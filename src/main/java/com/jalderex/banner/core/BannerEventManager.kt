package com.jalderex.banner.core

import com.jalderex.banner.domain.InAppMessageEvent
import kotlinx.coroutines.flow.Flow

/**
 * The source of in-app message events, handed to the banner library by its caller.
 */
interface BannerEventManager {
    fun getBannerEvents(): Flow<InAppMessageEvent>
}
