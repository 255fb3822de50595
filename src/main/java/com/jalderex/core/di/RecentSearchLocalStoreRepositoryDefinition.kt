package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.datasource.local.suggestion.RecentSearchStore
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object RecentSearchLocalStoreRepositoryDefinition :
    Function2<Scope, DefinitionParameters, LocalStoreRepository<LocalStoreRepository<List<RecentSearchStore>>>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        LocalStoreRepository<LocalStoreRepository<List<RecentSearchStore>>> =
        LocalStoreRepository(scope.get(named("recentSuggestion")))
}
