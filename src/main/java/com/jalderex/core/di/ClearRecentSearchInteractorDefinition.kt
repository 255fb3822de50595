/*
 * Koin definition that constructs the v2 ClearRecentSearchInteractor from the calling scope.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.suggestions.v2.ClearRecentSearchInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClearRecentSearchInteractorDefinition :
    Function2<Scope, DefinitionParameters, ClearRecentSearchInteractor> {
    /**
     * The single dependency is resolved by the constructor's parameter type; the parameters are
     * unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClearRecentSearchInteractor =
        ClearRecentSearchInteractor(scope.get())
}
