/*
 * Koin definition lambda that builds a MigrateLocationsToSuggestionsInteractor from three
 * repositories resolved from the given scope, and ignores the definition parameters.
 */
package com.jalderex.core.di

import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.interactor.suggestions.v2.MigrateLocationsToSuggestionsInteractor
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository
import com.jalderex.core.domain.repository.LocationSuggestionRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolution follows the constructor's argument order, and every one of the three repositories
 * needs a definition Koin can resolve from this scope, or get fails and no interactor is built.
 */
val MigrateLocationsToSuggestionsInteractorFactory: Function2<Scope, DefinitionParameters, MigrateLocationsToSuggestionsInteractor> = { scope, _ ->
    MigrateLocationsToSuggestionsInteractor(
        scope.get<LocationSuggestionRepository>(),
        scope.get<SuggestionRepository>(),
        scope.get<CurrentLocationSuggestionRepository>()
    )
}
