package com.project.vivareal.database.dataSource

import com.project.vivareal.pojos.SearchLocation

/**
 * The locations the user last searched.
 */
interface LastLocationDataSource {
    fun get(): List<SearchLocation>

    fun saveAll(searchLocations: List<SearchLocation>)

    fun clear()
}
