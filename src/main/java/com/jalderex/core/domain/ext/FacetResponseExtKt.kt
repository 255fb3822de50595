/*
 * Turns the amenity counts of a facets response into FacetItem entries, naming each from the
 * glossary and dropping ids the glossary lacks, or all ids when it has no amenities map.
 */
package com.jalderex.core.domain.ext

import com.jalderex.core.data.datasource.cloud.entity.FacetsResponse
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.AmenityCategory
import com.jalderex.core.domain.entity.listing.FacetItem

/**
 * The first category whose amenities contain the id wins; the glossary category, or the default
 * label, is used only when none does.
 */
private fun getCategory(
    rawId: String,
    list: List<AmenityCategory>,
    defaultLabel: String
) = list.firstOrNull { it.amenities.contains(rawId) }?.name ?: defaultLabel

internal fun FacetsResponse.withGlossary(
    glossary: Glossary,
    amenitiesCategories: List<AmenityCategory>,
    noCategoryDefaultLabel: String
): List<FacetItem> = facets.amenities.keySet().mapNotNull { rawId ->
    glossary.amenities?.get(rawId)?.let { amenityItem ->
        val category = amenityItem.category ?: noCategoryDefaultLabel
        FacetItem(
            id = rawId,
            name = amenityItem.singular,
            count = facets.amenities.get(rawId).asInt,
            category = getCategory(rawId, amenitiesCategories, category)
        )
    }
}
