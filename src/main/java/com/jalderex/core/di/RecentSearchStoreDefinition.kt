/*
 * Koin definition that creates a RecentSearchStore without resolving anything from the scope.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.suggestion.RecentSearchStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RecentSearchStoreDefinition : Function2<Scope, DefinitionParameters, RecentSearchStore> {
    /**
     * A new store is built on each call; sharing depends on whether it is registered as single or
     * factory.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecentSearchStore =
        RecentSearchStore()
}
