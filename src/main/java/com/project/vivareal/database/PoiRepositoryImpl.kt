package com.project.vivareal.database

import com.project.vivareal.core.data.PoiRepository
import com.project.vivareal.pojos.UserPOI
import io.paperdb.Paper

class PoiRepositoryImpl : PoiRepository {

    override fun list(): List<UserPOI> = Paper.book().read(POIS_KEY, ArrayList<UserPOI>()) ?: emptyList()

    companion object {
        const val POIS_KEY = "user_pois"
    }
}
