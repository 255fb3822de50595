/*
 * Converts a Maps LatLng into the domain Point, latitude first and then longitude.
 */
package com.project.vivareal.core.ext

import com.google.android.gms.maps.model.LatLng
import com.jalderex.core.domain.entity.listing.Point

fun LatLng.toPoint(): Point = Point(latitude, longitude)
