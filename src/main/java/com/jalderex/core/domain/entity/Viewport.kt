/*
 * Describes a map rectangle by its south-west and north-east corners.
 */
package com.jalderex.core.domain.entity

import com.jalderex.core.domain.entity.listing.Point

data class Viewport(val southWest: Point, val northEast: Point) {
    /**
     * Northeast first, as lon,lat pairs joined by a pipe.
     */
    override fun toString(): String = "${northEast.lon},${northEast.lat}|${southWest.lon},${southWest.lat}"
}
