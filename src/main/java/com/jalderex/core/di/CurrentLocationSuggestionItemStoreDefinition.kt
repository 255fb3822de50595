/*
 * Koin definition that ignores its scope and parameters and constructs a new
 * CurrentLocationSuggestionItemStore; the module registers it as a named single, so it runs once.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.filter.CurrentLocationSuggestionItemStore

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrentLocationSuggestionItemStoreDefinition :
    (Scope, DefinitionParameters) -> CurrentLocationSuggestionItemStore {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CurrentLocationSuggestionItemStore {
        return CurrentLocationSuggestionItemStore()
    }
}
