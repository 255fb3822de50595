/*
 * Fetches location suggestion groups that match the given parameters and enriches each group with
 * glossary data. The result is offered both as an RxJava Single and as a coroutine Flow. In both
 * paths, refreshGlossaryCache is passed unchanged to the glossary repository.
 */
package com.jalderex.core.domain.interactor.suggestions

import com.jalderex.core.domain.entity.filters.LocationSuggestionParams
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionGroup
import com.jalderex.core.domain.ext.withGlossary
import com.jalderex.core.domain.repository.LocationSuggestionRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class GetLocationSuggestionsInteractor(
    private val locationSuggestionRepository: LocationSuggestionRepository,
    private val glossaryRepository: GlossaryRepository
) {
    /**
     * The suggestions are zipped with the glossary, so a failure in either source fails the
     * Single.
     */
    fun execute(
        params: LocationSuggestionParams,
        refreshGlossaryCache: Boolean = false
    ): Single<List<LocationSuggestionGroup>> = locationSuggestionRepository
        .getSuggestionByFilters(params)
        .zipWith(glossaryRepository.getGlossary(refreshGlossaryCache)) { locationsGroup, glossary ->
            locationsGroup.map { it.withGlossary(glossary) }
        }

    suspend fun executeAsync(
        params: LocationSuggestionParams,
        refreshGlossaryCache: Boolean = false
    ): Flow<List<LocationSuggestionGroup>> {

        // Both repository calls run when executeAsync runs, before the flows exist. Each flowOf
        // holds one value, so combine emits exactly one list.
        return flowOf(
            glossaryRepository.getGlossaryAsync(refreshGlossaryCache)
        )
            .combine(
                flowOf(
                    locationSuggestionRepository.getSuggestionByFiltersAsync(params)
                )
            ) { glossary, locationsGroup -> locationsGroup.map { it.withGlossary(glossary) } }
    }
}
