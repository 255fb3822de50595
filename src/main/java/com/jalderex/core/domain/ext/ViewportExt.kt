package com.jalderex.core.domain.ext

import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.listing.Point

/**
 * The midpoint of the two corners.
 */
fun Viewport.getCenter(): Point = Point(
    (southWest.lat + northEast.lat) / 2,
    (southWest.lon + northEast.lon) / 2
)
