package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.ListingSearch
import com.jalderex.core.domain.entity.listing.Page
import com.jalderex.core.domain.entity.listing.Search
import com.jalderex.core.domain.entity.listing.SeasonalCampaign

/**
 * A search page: the standard results, the optional developments and super premium blocks, the
 * seasonal campaigns their stamps refer to, and the page and URI fragments when asked for.
 */
data class ListingsResponse(
    val search: Search,
    val seasonalCampaigns: List<SeasonalCampaign>?,
    val developments: ListingSearch?,
    val superPremium: ListingSearch?,
    val page: Page?,
    val fullUriFragments: UriFragments?
)
