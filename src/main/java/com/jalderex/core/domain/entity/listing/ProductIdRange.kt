/*
 * Pairs two integer bounds, first and last, describing a product id range.
 */
package com.jalderex.core.domain.entity.listing

data class ProductIdRange(
    val first: Int,
    val last: Int
)
