/*
 * Builds CurrentLocationSuggestionRepositoryImpl from the local store repository registered as
 * localStoreCurrentLocationSuggestionItem, with no cloud source involved. The module registers the
 * result as a single under the CurrentLocationSuggestionRepository interface, and both
 * current-location interactor definitions resolve it by that type.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.repository.CurrentLocationSuggestionRepositoryImpl
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CurrentLocationSuggestionRepositoryDefinition :
    (Scope, DefinitionParameters) -> CurrentLocationSuggestionRepositoryImpl {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CurrentLocationSuggestionRepositoryImpl {
        val localStore: LocalStoreRepository<LocationSuggestionItem> =
            scope.get(qualifier = named("localStoreCurrentLocationSuggestionItem"))
        return CurrentLocationSuggestionRepositoryImpl(localStore)
    }
}
