/*
 * Response that holds a list of amenity categories, each inside its own wrapper object.
 */
package com.jalderex.core.data.datasource.cloud.entity

data class AmenitiesCategoriesResponse(
    val categories: List<AmenityCategoryResponse>
)
