/*
 * Koin definition that builds a ClearCurrentLocationSuggestionItemInteractor around the
 * CurrentLocationSuggestionRepository resolved from the calling scope; the definition parameters
 * play no part.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.ClearCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClearCurrentLocationSuggestionItemInteractorDefinition :
    Function2<Scope, DefinitionParameters, ClearCurrentLocationSuggestionItemInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ClearCurrentLocationSuggestionItemInteractor {
        // Resolved by type with no qualifier, so an unqualified
        // CurrentLocationSuggestionRepository binding must be visible from this scope, or Koin
        // throws.
        val currentLocationRepository = scope.get<CurrentLocationSuggestionRepository>()
        return ClearCurrentLocationSuggestionItemInteractor(currentLocationRepository)
    }
}
