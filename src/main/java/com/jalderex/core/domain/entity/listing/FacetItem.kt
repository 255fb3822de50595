/*
 * Describes one facet value by id, name and category, with an integer count.
 */
package com.jalderex.core.domain.entity.listing

data class FacetItem(
    val id: String,
    val name: String,
    val category: String,
    val count: Int
)
