/*
 * Pairs a Result with a totalCount kept as its own field rather than computed from the list.
 */
package com.jalderex.core.domain.entity.listing

data class Search(
    val result: Result,
    val totalCount: Int
)
