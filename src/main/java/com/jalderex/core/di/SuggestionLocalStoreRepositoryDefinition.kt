/*
 * Koin definition that builds a LocalStoreRepository over Suggestion lists, wrapping whatever is
 * registered under the qualifier "storeSuggestion".
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.filters.Suggestion
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SuggestionLocalStoreRepositoryDefinition :
    Function2<Scope, DefinitionParameters, LocalStoreRepository<List<Suggestion>>> {
    /**
     * Each call makes a fresh wrapper; if no binding carries that qualifier Koin throws, and the
     * parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        LocalStoreRepository<List<Suggestion>> =
        LocalStoreRepository(scope.get(named("storeSuggestion")))
}
