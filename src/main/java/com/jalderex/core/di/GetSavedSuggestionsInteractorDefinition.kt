/*
 * Koin definition that builds the v2 GetSavedSuggestionsInteractor from the calling scope.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.v2.GetSavedSuggestionsInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetSavedSuggestionsInteractorDefinition :
    Function2<Scope, DefinitionParameters, GetSavedSuggestionsInteractor> {
    /**
     * The lone dependency is resolved by inferred type with no qualifier; the definition
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetSavedSuggestionsInteractor =
        GetSavedSuggestionsInteractor(scope.get())
}
