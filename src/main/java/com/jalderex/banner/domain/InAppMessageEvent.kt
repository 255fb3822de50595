/*
 * Pairs a banner event's type with its campaign properties and a map of extra string properties.
 */
package com.jalderex.banner.domain

import androidx.annotation.Keep

@Keep
data class InAppMessageEvent(
    val eventProperties: Map<String, String>,
    val bannerEventProperties: BannerEventProperties,
    val bannerEventType: BannerEventType,
)
