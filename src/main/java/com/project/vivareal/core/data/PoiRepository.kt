package com.project.vivareal.core.data

import com.project.vivareal.pojos.UserPOI

/**
 * The user's own points of interest.
 */
interface PoiRepository {
    fun list(): List<UserPOI>

    /** Keeps the place, replacing one saved with the same place id. */
    fun save(poi: UserPOI)

    fun remove(placeId: String)
}
