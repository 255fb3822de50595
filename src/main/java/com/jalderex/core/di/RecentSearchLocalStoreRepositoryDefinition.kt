/*
 * Koin definition that builds a LocalStoreRepository for lists of RecentSearch entries, as a
 * Function2 matching Koin's scope-plus-parameters definition shape.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.suggestion.RecentSearch
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object RecentSearchLocalStoreRepositoryDefinition :
    Function2<Scope, DefinitionParameters, LocalStoreRepository<List<RecentSearch>>> {
    /**
     * The wrapped store is looked up under the qualifier "recentSuggestion"; the parameters are
     * not read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        LocalStoreRepository<List<RecentSearch>> =
        LocalStoreRepository(scope.get(named("recentSuggestion")))
}
