/*
 * Adds nullable amenity flags to GenericItem; generated equals ignores inherited singular and
 * plural.
 */
package com.jalderex.core.domain.entity.glossary

data class AmenityItem(
    var mustAppear: Boolean?,
    var propertyAmenity: Boolean?,
    var externalAmenity: Boolean?,
    var category: String?,
    var id: String? = null
) : GenericItem()
