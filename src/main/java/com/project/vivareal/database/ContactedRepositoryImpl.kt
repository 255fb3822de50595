/*
 * Stores contacted listings as one list under a single key in Paper's default book. Every change
 * reads the whole list and writes it back.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.ContactedRepository
import com.project.vivareal.pojos.Property
import io.paperdb.Paper

class ContactedRepositoryImpl : ContactedRepository {

    override fun getContactedProperties(): List<Property> = Paper.book().read(CONTACTED_KEY, ArrayList<Property>()) ?: emptyList()

    override fun set(properties: List<Property>) {
        Paper.book().write(CONTACTED_KEY, ArrayList(properties))
    }

    override fun add(property: Property) {
        // Drops any entry with the same id and puts the new one first. For example, stored [B, A]
        // plus a new A gives [A, B].
        val properties = getContactedProperties().filterNot { it.propertyId == property.propertyId }
        set(listOf(property) + properties)
    }

    override fun findContactedByProperty(property: Property): Property? =
        getContactedProperties().firstOrNull { it.propertyId != null && it.propertyId == property.propertyId }

    override fun clear() {
        Paper.book().delete(CONTACTED_KEY)
    }

    companion object {
        const val CONTACTED_KEY = "contacted_properties"
    }
}
