package com.project.vivareal.core.data

import com.project.vivareal.pojos.Favorite
import com.project.vivareal.pojos.Property

/**
 * The user's saved listings as last loaded, kept on the device.
 */
interface FavoriteRepository {
    fun getFavorites(): List<Favorite>

    fun set(favorites: List<Favorite>)

    /**
     * The favourite of the same listing (same property id), or null.
     */
    fun findFavoriteByProperty(property: Property): Favorite?

    fun clear()
}
