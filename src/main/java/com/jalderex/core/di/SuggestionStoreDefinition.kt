/*
 * Koin definition that creates a SuggestionStore with no dependencies from the scope.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.suggestion.SuggestionStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SuggestionStoreDefinition : Function2<Scope, DefinitionParameters, SuggestionStore> {
    /**
     * Each call returns a new instance; the parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SuggestionStore =
        SuggestionStore()
}
