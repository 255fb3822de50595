/*
 * Koin definition lambda that wraps the scope's SearchLocationSuggestionsRepository in a new
 * GetSearchLocationSuggestionsInteractor, and ignores definition parameters.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.v2.GetSearchLocationSuggestionsInteractor
import com.jalderex.core.domain.repository.SearchLocationSuggestionsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Caller-supplied parameters are discarded, so passing different arguments never yields a
 * differently configured interactor.
 */
val SearchLocationSuggestionsInteractorFactory: Function2<Scope, DefinitionParameters, GetSearchLocationSuggestionsInteractor> = { scope, _ ->
    GetSearchLocationSuggestionsInteractor(
        scope.get<SearchLocationSuggestionsRepository>()
    )
}
