package com.jalderex.core.data.datasource.cloud

import com.jalderex.core.domain.entity.filters.response.SearchSuggestionResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Search suggestions (addresses, condominiums, points of interest, accounts) for the text in "q";
 * the query also carries the upper-cased "portal" and any other FilterParams keys.
 */
interface SearchLocationSuggestionsCloudRepository {

    @GET("/v2/suggestions")
    suspend fun getSearchLocationSuggestionsSync(
        @QueryMap query: Map<String, String>
    ): SearchSuggestionResponse
}
