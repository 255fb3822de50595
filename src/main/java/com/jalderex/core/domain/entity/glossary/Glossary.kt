/*
 * Holds nullable string-keyed lookup tables, set after construction, and resolves entries from
 * them; every lookup falls back to a placeholder pair or null when a table is unset.
 */
package com.jalderex.core.domain.entity.glossary

class Glossary {

    var amenities: Map<String, AmenityItem>? = null
    var businessType: Map<String, GenericItem>? = null
    var categories: Map<String, GenericItem>? = null
    var displayAddress: Map<String, GenericItem>? = null
    var listingStatus: Map<String, GenericItem>? = null
    var listingType: Map<String, GenericItem>? = null
    var unitSubType: Map<String, GenericItem>? = null
    var unitType: Map<String, GenericItem>? = null
    var states: Map<String, GenericItem>? = null
    var propertyType: Map<String, GenericItem>? = null
    var constructionStatus: Map<String, GenericItem>? = null
    var period: Map<String, GenericItem>? = null
    var publicationType: Map<String, GenericItem>? = null

    /**
     * Matches on each entry's singular name, not its map key, and returns the first match; a null
     * key, an unset table or no match gives an empty-key pair with an empty item.
     */
    fun getState(key: String?): Pair<String, GenericItem> {
        return key?.let {
            return@let states?.filterValues { value ->
                value.singular.contentEquals(other = key)
            }?.toList()?.firstOrNull()
        } ?: Pair("", GenericItem())
    }

    /**
     * Keeps input order and silently drops values absent from amenities; returns null only when
     * the table itself is unset.
     */
    fun toAmenityItems(values: List<String>): List<AmenityItem>? {
        return amenities?.let {
            values.mapNotNull { value ->
                it[value]
            }.toList()
        }
    }

    /**
     * An unset table or unknown key yields a sentinel key with an empty GenericItem.
     */
    fun getConstructionStatus(key: String): Pair<String, GenericItem> {
        return constructionStatus?.get(key)?.let {
            Pair(key, it)
        } ?: Pair("ConstructionStatus_NONE", GenericItem())
    }

    fun getPublicationType(key: String): Pair<String, GenericItem> {
        return publicationType?.get(key)?.let {
            Pair(key, it)
        } ?: Pair("PublicationType_NONE", GenericItem())
    }
}
