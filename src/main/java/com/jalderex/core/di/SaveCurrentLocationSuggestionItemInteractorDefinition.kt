/*
 * Creates a SaveCurrentLocationSuggestionItemInteractor over the
 * CurrentLocationSuggestionRepository resolved by type. Each request builds a new interactor
 * because it is registered as a factory. Every one of them shares the single repository instance
 * with the get interactor.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.SaveCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SaveCurrentLocationSuggestionItemInteractorDefinition :
    (Scope, DefinitionParameters) -> SaveCurrentLocationSuggestionItemInteractor {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SaveCurrentLocationSuggestionItemInteractor {
        val currentLocationSuggestionRepository: CurrentLocationSuggestionRepository = scope.get()
        return SaveCurrentLocationSuggestionItemInteractor(
            currentLocationSuggestionRepository
        )
    }
}
