/*
 * Wraps exactly one non-null Search value and holds nothing else.
 */
package com.jalderex.core.domain.entity.listing

data class ListingSearch(
    val search: Search
)
