/*
 * Holds a link's href target, its name and its rel string.
 */
package com.jalderex.core.domain.entity.listing

data class Link(
    val href: String,
    val name: String,
    val rel: String
)
