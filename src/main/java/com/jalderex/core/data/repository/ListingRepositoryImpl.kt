/*
 * Fetches listings, a single listing, URI fragments and facets from the cloud source, tagging each
 * call with the client portal's domain. Filter-based calls turn FilterParams into a query map.
 * getListings adds the portal source in upper case, and getFacets first restricts the include
 * fields to facets.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.entity.FacetsResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingsResponse
import com.jalderex.core.data.datasource.cloud.listing.ListingCloudRepository
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.repository.ListingRepository
import io.reactivex.Single

class ListingRepositoryImpl(
    private val cloud: ListingCloudRepository,
    private val client: Client
) : ListingRepository {

    companion object {
        const val INCLUDE_FIELDS_FACETS: String = "facets"

        /**
         * Mutable within the module, so the include fields sent by getUriFragmentsByPath can be
         * changed at runtime.
         */
        internal var getUriFragmentsPathIncludeFields: String =
            "page(uriPagination,link),fullUriFragments"
    }

    override fun getListingById(listingId: String) = cloud.getListingById(
        client.portal.xDomain,
        listingId,
        mapOf("includeFields" to "listing,link,medias,account")
    )

    override fun getListings(filterParams: FilterParams): Single<ListingsResponse> {
        val filters = filterParams.toQueryMap().toMutableMap()
        // Set after the map is built, so it overrides any portal entry from the filter parameters.
        filters["portal"] = client.portal.source.toUpperCase()

        return cloud.getListings(client.portal.xDomain, filters)
    }

    override fun getListingsByUrl(path: String) = cloud.getListingsByUrl(client.portal.xDomain, path)

    override fun getUriFragmentsByPath(path: String) =
        cloud.getUriFragmentsByPath(client.portal.xDomain, path, getUriFragmentsPathIncludeFields)

    override suspend fun getFacets(params: FilterParams): FacetsResponse {
        // A copy of the caller's params that only asks for facets.
        val facetFilterParams = FilterParams.Builder(params)
            .withIncludeFields(INCLUDE_FIELDS_FACETS)
            .build<FilterParams>()

        // A null response fails here with a NullPointerException.
        return cloud.getFacets(client.portal.xDomain, facetFilterParams.toQueryMap())!!
    }
}
