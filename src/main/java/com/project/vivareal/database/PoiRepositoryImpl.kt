/*
 * Keeps the UserPOI list under one key in Paper's default book, with at most one entry per place
 * id.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.PoiRepository
import com.project.vivareal.pojos.UserPOI
import io.paperdb.Paper

class PoiRepositoryImpl : PoiRepository {

    override fun list(): List<UserPOI> = Paper.book().read(POIS_KEY, ArrayList<UserPOI>()) ?: emptyList()

    override fun save(poi: UserPOI) {
        // An existing entry with the same place id is removed and the new one is appended. For
        // example, [a, b] saving b gives [a, b].
        Paper.book().write(POIS_KEY, ArrayList(list().filter { it.placeId != poi.placeId } + poi))
    }

    override fun remove(placeId: String) {
        Paper.book().write(POIS_KEY, ArrayList(list().filter { it.placeId != placeId }))
    }

    companion object {
        const val POIS_KEY = "user_pois"
    }
}
