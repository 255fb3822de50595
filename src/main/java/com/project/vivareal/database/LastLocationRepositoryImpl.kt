/*
 * Wraps LastLocationDataSource as a LastLocationRepository that reads, saves and clears
 * SearchLocation entries. Each read calls get again. The suggestion methods drop entries flagged
 * as map locations, and suggestionsToAddress turns the remaining ones into Address objects.
 * allSavedLocations wraps the coordinates of every stored entry in an Observable.
 */
package com.project.vivareal.database

import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import com.project.vivareal.core.data.LastLocationRepository
import com.project.vivareal.database.dataSource.LastLocationDataSource
import com.project.vivareal.pojos.SearchLocation
import io.reactivex.Observable

class LastLocationRepositoryImpl(private val lastLocationDataSource: LastLocationDataSource) : LastLocationRepository {

    override fun listAllSuggestions(): List<SearchLocation> {
        return lastLocationDataSource.get().filter {
            it.isMapLocation.not()
        }
    }

    override fun allSavedLocations(): Observable<List<Point>> {
        // The block runs on each subscription, so each subscriber reads the data source afresh and
        // receives one list of points; a read failure is sent as onError.
        return Observable.create { emmiter ->
            try {
                emmiter.onNext(listAll().map { Point(it.latitude, it.longitude) })
            } catch (ex: Exception) {
                emmiter.onError(ex)
            }
            emmiter.onComplete()
        }
    }

    override fun suggestionsToAddress(): List<Address> {
        val listAllSuggestions = listAllSuggestions()
        // Sized to the number of suggestions up front, since each one yields exactly one Address.
        val listAddress = ArrayList<Address>(listAllSuggestions.size)
        for (searchLocation in listAllSuggestions) {
            // Nullable SearchLocation fields become empty strings, fields with no source are empty
            // or null, and stateAcronym is copied from state. For example, a suggestion with a
            // null city and state set gives an empty city, with state and stateAcronym both equal
            // to that state.
            val address = Address(
                    city = searchLocation.city ?: "",
                    contractType = "",
                    country = searchLocation.country ?: "",
                    countryAcronym = "",
                    lgbozID = "",
                    neighborhoodAcronym = "",
                    locationId = searchLocation.locationId ?: "",
                    name = searchLocation.name ?: "",
                    neighborhood = searchLocation.neighborhood ?: "",
                    point = Point(
                            searchLocation.latitude,
                            searchLocation.longitude,
                            ""
                    ),
                    pointOfMarketId = "",
                    rpoId = "",
                    state = searchLocation.state ?: "",
                    stateAcronym = searchLocation.state ?: "",
                    street = searchLocation.street ?: "",
                    type = "",
                    usageType = "",
                    zone = null
            )
            listAddress.add(address)
        }
        return listAddress
    }

    override fun listAll(): List<SearchLocation> {
        return lastLocationDataSource.get()
    }

    override fun clear() {
        lastLocationDataSource.clear()
    }

    override fun saveAll(searchLocations: List<SearchLocation>) {
        lastLocationDataSource.saveAll(searchLocations)
    }
}
