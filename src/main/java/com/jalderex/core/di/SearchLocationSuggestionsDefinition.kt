/*
 * Koin definition that binds SearchLocationSuggestionsImpl to the
 * SearchLocationSuggestionsRepository interface.
 */
package com.jalderex.core.di

import com.jalderex.core.data.repository.SearchLocationSuggestionsImpl
import com.jalderex.core.domain.repository.SearchLocationSuggestionsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchLocationSuggestionsDefinition :
    Function2<Scope, DefinitionParameters, SearchLocationSuggestionsRepository> {
    /**
     * The two scope.get() calls are unqualified, so each resolves by the type of its matching
     * constructor parameter, evaluated left to right; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchLocationSuggestionsRepository =
        SearchLocationSuggestionsImpl(scope.get(), scope.get())
}
