/*
 * Fetches the facets for a filter state and labels them. The given facets are merged into a copy
 * of the filter params. Then, on the IO dispatcher, the glossary, the amenity categories and the
 * raw facets are requested at once, and the three results are joined through withGlossary.
 */
package com.jalderex.core.domain.interactor.listing

import com.jalderex.core.AlfredContextProvider
import com.jalderex.core.data.datasource.cloud.entity.Facet
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.listing.FacetItem
import com.jalderex.core.domain.ext.withGlossary
import com.jalderex.core.domain.repository.AmenitiesCategoriesRepository
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetFacetsInteractor(
    private val listingRepository: ListingRepository,
    private val glossaryRepository: GlossaryRepository,
    private val amenitiesCategoriesRepository: AmenitiesCategoriesRepository,
    private val contextProvider: AlfredContextProvider
) {
    suspend fun execute(
        facets: List<Facet>,
        temporaryParameters: FilterParams,
        noCategoryDefaultLabel : String
    ): List<FacetItem> {
        // Any failure here other than cancellation, whether building the params or in any of the
        // three requests, yields an empty list instead of an error.
        return try {
            // The params are built inside the try and before the context switch, so a builder
            // failure also ends as an empty list.
            val filterParams = FilterParams.Builder(temporaryParameters)
                .withFacets(facets)
                .build<FilterParams>()
            withContext(contextProvider.io)  {
                // All three requests start before the first await, so they run at the same time
                // instead of one after another.
                val glossaryDeferred = async { glossaryRepository.getGlossaryAsync(false) }
                val amenitiesCategoriesDeferred = async { amenitiesCategoriesRepository.getCategories() }
                val facetsResponseDeferred = async { listingRepository.getFacets(filterParams) }

                // The await order doesn't change the result. If one child fails, the others in
                // this scope are cancelled, and the error comes out of withContext into the catch.
                val facetsResponse = facetsResponseDeferred.await()
                val glossary = glossaryDeferred.await()
                val amenitiesCategories = amenitiesCategoriesDeferred.await()

                facetsResponse.withGlossary(glossary, amenitiesCategories, noCategoryDefaultLabel)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled caller stops, instead of going on with
            // an empty list.
            if (e is CancellationException) throw e
            emptyList()
        }
    }
}
