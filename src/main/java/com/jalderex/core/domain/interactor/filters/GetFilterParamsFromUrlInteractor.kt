/*
 * Turns a listing URL path into FilterParams by zipping the path's URI fragments with the filter
 * rules. Inside the zip function it picks a matching rule, fills a builder from the first address
 * and the fragment counts, optionally saves the params, and, when an address exists, stores a
 * suggestion built from it. All of this runs only after both sources succeed, so a failure in
 * either skips every save.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.data.datasource.cloud.entity.PathFiltersResponse
import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.entity.filters.Suggestion
import com.jalderex.core.domain.ext.firstOrEmpty
import com.jalderex.core.domain.mapper.getSuggestionTypeFromAddress
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.filter.FilterParamsRepository
import com.jalderex.core.domain.repository.filter.FilterRulesRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.UUID

class GetFilterParamsFromUrlInteractor(
    private val listingRepository: ListingRepository,
    private val filterParamsRepository: FilterParamsRepository,
    private val filterRulesRepository: FilterRulesRepository,
    private val suggestionRepository: SuggestionRepository
) {

    fun execute(path: String, saveFilterParams: Boolean = true): Single<FilterParams> {
        // Only one leading slash is dropped, so "/a/b" and "a/b" send the same path to the lookup.
        val formattedPath = if (path.startsWith("/")) path.substring(1, path.length) else path

        return listingRepository.getUriFragmentsByPath(formattedPath)
                .zipWith(filterRulesRepository.getFilterRules(false), object : BiFunction<PathFiltersResponse, List<FilterRule>, FilterParams> {
                    override fun apply(pathParamsResponse: PathFiltersResponse, listRules: List<FilterRule>): FilterParams {

                        val fullUriFragments = pathParamsResponse.fullUriFragments

                        // Only the first address is used; with a null or empty list, every address
                        // field below is set from null.
                        val address = fullUriFragments.addresses?.firstOrNull()

                        // The first rule wins when its unit types contain the first fragment unit
                        // type and the fragments' listing type contains the rule's first listing
                        // type; with no match, no rule is set on the builder.
                        val filterRule = listRules.firstOrNull {
                            it.unitType?.contains(fullUriFragments.unitTypes.firstOrEmpty()) == true &&
                                    fullUriFragments.listingType.contains(it.listingTypes.firstOrEmpty())
                        }

                        val builder = FilterParams.Builder(fullUriFragments.business)
                                .withAddressState(address?.state)
                                .withAddressCity(address?.city)
                                .withAddressLocationId(address?.locationId)
                                .withAddressPoint(address?.point)
                                .withAddressCity(address?.city)
                                .withAddressZone(address?.zone)
                                .withAddressNeighborhood(address?.neighborhood)
                                .withPage(pathParamsResponse.page.uriPagination.page)
                                .withBathrooms(fullUriFragments.bathrooms)
                                .withBedrooms(fullUriFragments.bedrooms)
                                .withParkingSpaces(fullUriFragments.parkingSpaces)

                        filterRule?.let {
                            builder.withFilterRule(it)
                        }

                        val filterParams = builder.build<FilterParams>()

                        // Saving happens inside the zip function, so with saveFilterParams true,
                        // the params are persisted as a side effect of subscribing.
                        if (saveFilterParams) filterParamsRepository.saveFilterParams(filterParams)

                        address?.let {
                            val type = getSuggestionTypeFromAddress(address)

                            // Each suggestion gets a fresh random UUID, so repeated calls with the
                            // same path give distinct ids.
                            val suggestion = Suggestion(type,
                                    filterParams.outputMap,
                                    UUID.randomUUID().toString(),
                                    "",
                                    pathParamsResponse.page.link.name)

                            // Existing suggestions are cleared before this one is saved as both a
                            // recent entry and a suggestion.
                            suggestionRepository.clearSuggestions()
                            suggestionRepository.saveRecent(suggestion)
                            suggestionRepository.saveSuggestion(suggestion)
                        }

                        return filterParams
                    }
                })
    }
}
