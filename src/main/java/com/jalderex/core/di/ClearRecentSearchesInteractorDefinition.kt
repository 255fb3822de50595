/*
 * Koin definition for the filters package's ClearRecentSearchesInteractor, which is distinct from
 * the suggestions v2 ClearRecentSearchInteractor.
 */
package com.jalderex.core.di

import com.jalderex.core.domain.interactor.filters.ClearRecentSearchesInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClearRecentSearchesInteractorDefinition :
    Function2<Scope, DefinitionParameters, ClearRecentSearchesInteractor> {
    /**
     * Its one dependency is looked up by inferred type without a qualifier; parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClearRecentSearchesInteractor =
        ClearRecentSearchesInteractor(scope.get())
}
