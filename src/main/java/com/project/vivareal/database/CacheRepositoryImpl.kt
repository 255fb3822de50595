/*
 * Holds the property list in memory only. It starts null and nothing is persisted.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.CacheRepository
import com.project.vivareal.pojos.Property

class CacheRepositoryImpl : CacheRepository {
    override var propertyListCache: List<Property>? = null
}
