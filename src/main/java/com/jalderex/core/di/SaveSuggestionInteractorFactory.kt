/*
 * Koin definition lambda that wraps the SuggestionRepository resolved from the scope in a new
 * SaveSuggestionInteractor, and ignores definition parameters.
 */
package com.jalderex.core.di

import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.interactor.suggestions.v2.SaveSuggestionInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The repository is looked up again from the passed scope on every invocation.
 */
val SaveSuggestionInteractorFactory: Function2<Scope, DefinitionParameters, SaveSuggestionInteractor> = { scope, _ ->
    SaveSuggestionInteractor(
        scope.get<SuggestionRepository>()
    )
}
