/*
 * Keeps favorites as one list under a single key in Paper's default book. set replaces the whole
 * list, and each lookup reads it again.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.FavoriteRepository
import com.project.vivareal.pojos.Favorite
import com.project.vivareal.pojos.Property
import io.paperdb.Paper

class FavoriteRepositoryImpl : FavoriteRepository {

    override fun getFavorites(): List<Favorite> = Paper.book().read(FAVORITES_KEY, ArrayList<Favorite>()) ?: emptyList()

    override fun set(favorites: List<Favorite>) {
        Paper.book().write(FAVORITES_KEY, ArrayList(favorites))
    }

    override fun findFavoriteByProperty(property: Property): Favorite? =
        getFavorites().firstOrNull { it.listing?.propertyId != null && it.listing.propertyId == property.propertyId }

    override fun clear() {
        Paper.book().delete(FAVORITES_KEY)
    }

    companion object {
        const val FAVORITES_KEY = "favorites"
    }
}
