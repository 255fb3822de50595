package com.project.vivareal.core.data

import com.project.vivareal.pojos.UserPOI

/**
 * The user's own points of interest.
 */
interface PoiRepository {
    fun list(): List<UserPOI>
}
