/*
 * Koin definition that constructs SuggestionRepositoryImpl from two stores picked by qualifier,
 * typed as the concrete class rather than an interface.
 */
package com.jalderex.core.di

import com.jalderex.core.data.repository.suggestion.SuggestionRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SuggestionRepositoryImplDefinition : Function2<Scope, DefinitionParameters, SuggestionRepositoryImpl> {
    /**
     * Argument order matters: "localStoreSuggestionSearch" fills the first constructor slot and
     * "localStoreRecentSuggestionSearch" the second.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SuggestionRepositoryImpl =
        SuggestionRepositoryImpl(
            scope.get(named("localStoreSuggestionSearch")),
            scope.get(named("localStoreRecentSuggestionSearch"))
        )
}
