package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.Page

/**
 * The filters a page path stands for.
 */
data class PathFiltersResponse(
    val fullUriFragments: UriFragments,
    val page: Page
)
