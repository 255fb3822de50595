package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.Account
import com.jalderex.core.domain.entity.listing.Link
import com.jalderex.core.domain.entity.listing.Media

/**
 * One listing of the listings API, with its advertiser account, link and medias.
 */
data class ListingResponse(
    val account: Account,
    val listing: GlueListing,
    val medias: List<Media>,
    val link: Link
)
