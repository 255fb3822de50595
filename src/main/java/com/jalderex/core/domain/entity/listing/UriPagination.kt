/*
 * Immutable pagination values; nothing here checks that page, from, size and total agree with each
 * other.
 */
package com.jalderex.core.domain.entity.listing

data class UriPagination(
    val page: Int,
    val from: Int,
    val size: Int,
    val total: Int
)
