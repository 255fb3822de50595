/*
 * Koin definition that constructs the v2 GetRecentSearchedSuggestionsInteractor, resolving its
 * only constructor argument from the calling scope.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.v2.GetRecentSearchedSuggestionsInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetRecentSearchedSuggestionsInteractorDefinition :
    Function2<Scope, DefinitionParameters, GetRecentSearchedSuggestionsInteractor> {
    /**
     * No qualifier is given, so the argument's type alone selects the binding; parameters go
     * unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetRecentSearchedSuggestionsInteractor =
        GetRecentSearchedSuggestionsInteractor(scope.get())
}
