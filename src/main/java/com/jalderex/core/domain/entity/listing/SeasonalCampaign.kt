/*
 * Holds a seasonal campaign's settings, media, theme colors and product id range as one immutable
 * value.
 */
package com.jalderex.core.domain.entity.listing

/**
 * createdAt, startAt and endAt are plain strings, so nothing here checks or orders the dates.
 */
data class SeasonalCampaign(
    val acceptingListings: Boolean,
    val active: Boolean,
    val createdAt: String,
    val endAt: String,
    val id: String,
    val medias: List<SeasonalCampaignMedia>,
    val name: String,
    val portal: String,
    val productIdRange: ProductIdRange,
    val stamp: String,
    val startAt: String,
    val themeColors: ThemeColors,
    val updatedAt: String,
    val url: String
)
