/*
 * Pairs a non-null list of listings with page and URI fragment data, both of which may be null.
 */
package com.jalderex.core.domain.entity.listing

import com.jalderex.core.data.datasource.cloud.entity.UriFragments

data class PaginatedSearch(
    val listings: List<Listing>,
    val page: Page?,
    val uriFragments: UriFragments?
)
