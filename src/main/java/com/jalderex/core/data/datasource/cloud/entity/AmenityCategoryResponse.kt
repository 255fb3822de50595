/*
 * Wraps one domain AmenityCategory, so each list element nests the category under its own field.
 */
package com.jalderex.core.data.datasource.cloud.entity

import com.jalderex.core.domain.entity.listing.AmenityCategory

data class AmenityCategoryResponse(val category: AmenityCategory)
