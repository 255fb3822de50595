/*
 * Stores coordinates with a source that defaults to an empty string; toString gives "lat,lon"
 * (Point(1.5, 2.0) prints "1.5,2.0") and leaves out source.
 */
package com.jalderex.core.domain.entity.listing

data class Point(
    val lat: Double,
    val lon: Double,
    val source: String = ""
){
    override fun toString(): String {
        return "$lat,$lon"
    }
}
