package com.jalderex.core.domain.entity.listing

/**
 * A named group of amenity ids, as the glossary keys them.
 */
data class AmenityCategory(
    val name: String,
    val amenities: List<String>
)
