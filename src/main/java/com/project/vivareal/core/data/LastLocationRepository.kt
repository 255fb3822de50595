/*
 * Stores searched locations and gives them back in several forms: SearchLocation lists, Address
 * values, or Point lists emitted by an Observable. saveAll and clear change what the readers
 * return.
 */
package com.project.vivareal.core.data

import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import com.project.vivareal.pojos.SearchLocation
import io.reactivex.Observable

/**
 * The locations the user last searched.
 */
interface LastLocationRepository {
    fun listAllSuggestions(): List<SearchLocation>

    fun allSavedLocations(): Observable<List<Point>>

    fun suggestionsToAddress(): List<Address>

    fun listAll(): List<SearchLocation>

    fun clear()

    fun saveAll(searchLocations: List<SearchLocation>)
}
