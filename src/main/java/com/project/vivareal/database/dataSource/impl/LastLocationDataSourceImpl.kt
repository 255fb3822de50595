/*
 * Serves the user's last search locations from a local store, with reads that never throw: a
 * missing value or any exception becomes an empty list.
 */
package com.project.vivareal.database.dataSource.impl

import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.database.dataSource.LastLocationDataSource
import com.project.vivareal.database.localStore.LocalStore
import com.project.vivareal.pojos.SearchLocation

class LastLocationDataSourceImpl(
    private val searchLocationStore: LocalStore<List<SearchLocation>>,
    private val errorHandler: ErrorHandler
) : LastLocationDataSource {

    override fun get(): List<SearchLocation> {
        return try {
            searchLocationStore.read() ?: listOf()
        } catch (e: Exception) {
            // The failure is recorded and swallowed, so callers see the same result as they would
            // for an empty store.
            errorHandler.recordException(e)
            listOf()
        }
    }

    override fun saveAll(searchLocations: List<SearchLocation>) {
        searchLocationStore.write(searchLocations)
    }

    override fun clear() {
        searchLocationStore.clearCache()
    }
}
