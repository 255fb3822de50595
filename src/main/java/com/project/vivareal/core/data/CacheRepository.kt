package com.project.vivareal.core.data

import com.project.vivareal.pojos.Property

/**
 * Results kept in memory while the app runs, so a screen that is recreated shows them again.
 */
interface CacheRepository {
    var propertyListCache: List<Property>?
}
