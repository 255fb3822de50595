/*
 * Supplies the RecentSearchLocationRepository from createRecentSearchLocationRepository, which
 * takes no arguments, so neither the scope nor the parameters are read.
 */
package com.project.vivareal.di

import com.project.vivareal.core.data.RecentSearchLocationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val RecentSearchLocationRepositoryFactory: (Scope, DefinitionParameters) -> RecentSearchLocationRepository = {
    _: Scope, _: DefinitionParameters ->
    createRecentSearchLocationRepository()
}
