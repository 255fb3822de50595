package com.jalderex.core.domain.entity.listing

/**
 * Background colours of a theme; only the primary value is carried.
 */
data class Background(
    val primary: String
)
