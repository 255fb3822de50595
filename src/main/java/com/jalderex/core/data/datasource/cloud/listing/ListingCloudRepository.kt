/*
 * Retrofit definitions for the listing API, each sending the target domain in the x-domain header.
 * Listings and facets share one endpoint but parse into different response types, while page paths
 * resolve to listings or URI fragments.
 */
package com.jalderex.core.data.datasource.cloud.listing

import com.jalderex.core.data.datasource.cloud.entity.FacetsResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingsResponse
import com.jalderex.core.data.datasource.cloud.entity.PathFiltersResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ListingCloudRepository {

    /**
     * With encoded = true the map is sent as given, so callers must URL-encode keys and values
     * themselves.
     */
    @GET("/v2/listings")
    fun getListings(
        @Header("x-domain") xDomain: String,
        @QueryMap(encoded = true) params: Map<String, String>
    ): Single<ListingsResponse>

    /**
     * Same URL as getListings; the caller's params shape what comes back, and this suspend variant
     * is declared nullable.
     */
    @GET("/v2/listings")
    suspend fun getFacets(
        @Header("x-domain") xDomain: String,
        @QueryMap(encoded = true) params: Map<String, String>
    ): FacetsResponse?

    @GET("/v2/page/{path}?includeFields=search,page,fullUriFragments")
    fun getListingsByUrl(
        @Header("x-domain") xDomain: String,
        @Path("path") listingId: String
    ): Single<ListingsResponse>

    @GET("/v2/listing/{listingId}")
    fun getListingById(
        @Header("x-domain") xDomain: String,
        @Path("listingId") listingId: String,
        @QueryMap(encoded = true) queryMap: Map<String, String>
    ): Single<ListingResponse>

    /**
     * An encoded path keeps a multi-segment path's slashes, whereas getListingsByUrl's path is
     * percent-encoded by Retrofit.
     */
    @GET("/v2/page/{path}")
    fun getUriFragmentsByPath(
        @Header("x-domain") xDomain: String,
        @Path("path", encoded = true) listingId: String,
        @Query("includeFields") includedFields: String
    ): Single<PathFiltersResponse>
}
