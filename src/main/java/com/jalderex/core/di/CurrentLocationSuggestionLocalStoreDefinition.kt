/*
 * Wraps the single-item location suggestion store in a LocalStoreRepository for Koin. The store is
 * looked up under the name storeCurrentLocationSuggestion. The result is registered as
 * localStoreCurrentLocationSuggestionItem, which the repository definition reads.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CurrentLocationSuggestionLocalStoreDefinition :
    (Scope, DefinitionParameters) -> LocalStoreRepository<LocationSuggestionItem> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LocalStoreRepository<LocationSuggestionItem> {
        val builder: Store<LocationSuggestionItem> =
            scope.get(qualifier = named("storeCurrentLocationSuggestion"))
        return LocalStoreRepository(builder)
    }
}
