package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ContactedListingLocalStoreRepositoryDefinition :
    Function2<Scope, DefinitionParameters, LocalStoreRepository<LocationSuggestionItem>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        LocalStoreRepository<LocationSuggestionItem> =
        LocalStoreRepository(scope.get(named("contactedListingStore")))
}
