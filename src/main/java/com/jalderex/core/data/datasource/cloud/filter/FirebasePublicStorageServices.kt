/*
 * Retrofit endpoint that fetches a named JSON file under public/v1, extension added by the path,
 * parsed as amenities categories.
 */
package com.jalderex.core.data.datasource.cloud.filter

import com.jalderex.core.data.datasource.cloud.entity.AmenitiesCategoriesResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface FirebasePublicStorageServices {
    @GET("public/v1/{fileName}.json")
    suspend fun getAmenitiesCategories(@Path("fileName") fileNameWithoutExt: String): AmenitiesCategoriesResponse?
}
