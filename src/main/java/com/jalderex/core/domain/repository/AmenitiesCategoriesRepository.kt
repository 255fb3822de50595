/*
 * Supplies amenity categories through a suspending call, so it must be called from a coroutine.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.domain.entity.listing.AmenityCategory

interface AmenitiesCategoriesRepository {
    suspend fun getCategories(): List<AmenityCategory>
}
