/*
 * Immutable value holding one campaign media entry, with a main image URL, a mobile image URL and
 * a link.
 */
package com.jalderex.core.domain.entity.listing

data class SeasonalCampaignMedia(
    val campaign: String,
    val category: String,
    val id: String,
    val imageUrl: String,
    val imageUrlMobile: String,
    val link: String,
    val name: String,
    val page: String
)
