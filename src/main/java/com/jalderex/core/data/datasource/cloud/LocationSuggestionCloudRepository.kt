package com.jalderex.core.data.datasource.cloud

import com.jalderex.core.domain.entity.suggestion.LocationSuggestionResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Location autocomplete. The query holds the FilterParams keys (q, fields, size, business,
 * includeFields...) plus the upper-cased "portal"; the answer has one category per address level
 * named in fields.
 */
interface LocationSuggestionCloudRepository {

    @GET("/v2/locations")
    fun getLocationSuggestion(
        @QueryMap query: Map<String, String>
    ): Single<LocationSuggestionResponse>

    @GET("/v2/locations")
    suspend fun getLocationSuggestionAsync(
        @QueryMap query: Map<String, String>
    ): LocationSuggestionResponse
}
