/*
 * Koin definition that builds the v2 DeleteSuggestionInteractor from its one scope-resolved
 * dependency.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.v2.DeleteSuggestionInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeleteSuggestionInteractorDefinition :
    Function2<Scope, DefinitionParameters, DeleteSuggestionInteractor> {
    /**
     * scope.get() infers the wanted type from the constructor parameter; definition parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteSuggestionInteractor =
        DeleteSuggestionInteractor(scope.get())
}
