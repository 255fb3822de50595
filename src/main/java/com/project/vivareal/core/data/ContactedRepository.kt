package com.project.vivareal.core.data

import com.project.vivareal.pojos.Property

/**
 * The listings the user contacted, kept on the device.
 */
interface ContactedRepository {
    fun getContactedProperties(): List<Property>

    fun set(properties: List<Property>)

    /**
     * Adds the listing, or replaces the stored one with the same property id.
     */
    fun add(property: Property)

    fun findContactedByProperty(property: Property): Property?

    fun clear()
}
