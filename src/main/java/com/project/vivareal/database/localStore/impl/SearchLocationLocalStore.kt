/*
 * Persists the last search locations in Paper's default book under one fixed key, so each write
 * replaces the whole list and clearing removes it.
 */
package com.project.vivareal.database.localStore.impl

import com.project.vivareal.database.localStore.LocalStore
import com.project.vivareal.pojos.SearchLocation

import io.paperdb.Paper

class SearchLocationLocalStore : LocalStore<List<SearchLocation>>() {
    companion object {
        val SEARCH_LOCATION_KEY = "last_locations"
    }
    override fun get(): List<SearchLocation>? {
        // An absent key yields the empty ArrayList default instead of null.
        return Paper.book().read(SEARCH_LOCATION_KEY, ArrayList<SearchLocation>())
    }

    override fun write(data: List<SearchLocation>?) {
        Paper.book().write(SEARCH_LOCATION_KEY, data!!)
    }

    override fun clearCache() {
        Paper.book().delete(SEARCH_LOCATION_KEY)
    }
}
