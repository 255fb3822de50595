/*
 * Declares listing lookups: search by FilterParams, fetch by id, search by URL path, resolve a
 * path into filter fragments, and load facets. Every method except getFacets returns an RxJava
 * Single. getFacets suspends instead.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.data.datasource.cloud.entity.FacetsResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingsResponse
import com.jalderex.core.data.datasource.cloud.entity.PathFiltersResponse
import com.jalderex.core.domain.entity.filters.FilterParams
import io.reactivex.Single

interface ListingRepository {
    fun getListings(filterParams: FilterParams): Single<ListingsResponse>
    fun getListingById(listingId: String): Single<ListingResponse>
    fun getListingsByUrl(path: String): Single<ListingsResponse>
    fun getUriFragmentsByPath(path: String): Single<PathFiltersResponse>
    suspend fun getFacets(params: FilterParams): FacetsResponse
}
