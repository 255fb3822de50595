package com.jalderex.banner.domain

/**
 * What happened to an in-app banner.
 */
enum class BannerEventType {
    IMPRESSION,
    CLICK,
    DISMISS
}
