/*
 * Wraps cloud-layer ListingResponse items, which ties this domain type to the data layer.
 */
package com.jalderex.core.domain.entity.listing

import com.jalderex.core.data.datasource.cloud.entity.ListingResponse

data class Result(
    val listings: List<ListingResponse>
)
