/*
 * Carries a banner event's campaign name, campaign type and anonymous id, each of which may be
 * null.
 */
package com.jalderex.banner.domain

import androidx.annotation.Keep

@Keep
data class BannerEventProperties(
    val campaignName: String?,
    val campaignType: String?,
    val anonymousId: String?
)
