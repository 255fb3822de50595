/*
 * Creates a GetCurrentLocationSuggestionItemInteractor over the
 * CurrentLocationSuggestionRepository resolved by type. It is registered as a factory, so each
 * request yields a new interactor, while the repository is the single instance also given to the
 * save interactor.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.GetCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetCurrentLocationSuggestionItemInteractorDefinition :
    (Scope, DefinitionParameters) -> GetCurrentLocationSuggestionItemInteractor {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetCurrentLocationSuggestionItemInteractor {
        val currentLocationSuggestionRepository: CurrentLocationSuggestionRepository = scope.get()
        return GetCurrentLocationSuggestionItemInteractor(
            currentLocationSuggestionRepository
        )
    }
}
