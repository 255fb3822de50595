/*
 * Loads the amenity categories with a cache, then a cloud call, then a bundled JSON file. A value
 * held in the local store short-circuits everything else, and whatever the cloud or the file
 * yields is written back to that store, so later calls skip the network.
 */
package com.jalderex.core.data.repository

import com.google.gson.Gson
import com.jalderex.core.data.datasource.cloud.entity.AmenitiesCategoriesResponse
import com.jalderex.core.data.datasource.cloud.filter.FirebasePublicStorageServices
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.listing.AmenityCategory
import com.jalderex.core.domain.ext.readFile
import com.jalderex.core.domain.repository.AmenitiesCategoriesRepository
import kotlin.coroutines.cancellation.CancellationException

class AmenitiesCategoriesRepositoryImpl(
    private val cloud: FirebasePublicStorageServices,
    private val localStore: LocalStoreRepository<List<AmenityCategory>>
) : AmenitiesCategoriesRepository {

    override suspend fun getCategories(): List<AmenityCategory> {
        // A cached list is written back to the store unchanged before it is returned.
        localStore.response?.let {
           localStore.response = it
            return it
        }

        // Any Throwable from the cloud call other than cancellation, including a network failure,
        // switches to the bundled file, and that result is stored like a cloud result.
        val categories = try {
            // A null cloud answer fails the !! with a NullPointerException, which the Throwable
            // branch turns into the file fallback.
            cloud.getAmenitiesCategories("amenities")!!.categories.map { it.category }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not masked by the fallback.
            throw e
        } catch (e: Throwable) {
            getFallback()
        }

        localStore.response = categories
        return categories
    }

    /**
     * Has no catch of its own, so a read or parse failure here leaves getCategories with nothing
     * cached.
     */
    private fun getFallback(): List<AmenityCategory> {
        val json = readFile("amenities_categories.json")
        return Gson().fromJson(json, AmenitiesCategoriesResponse::class.java).categories.map { it.category }
    }

}
