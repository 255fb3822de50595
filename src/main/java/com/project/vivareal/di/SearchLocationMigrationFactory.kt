/*
 * Constructs SearchLocationMigration from seven dependencies. Koin pulls each one from the scope
 * by the type of its constructor parameter, so all seven must be registered before this resolves.
 */
package com.project.vivareal.di

import com.project.vivareal.npv.filter.migration.SearchLocationMigration
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SearchLocationMigrationFactory: (Scope, DefinitionParameters) -> SearchLocationMigration =
    { scope: Scope, _: DefinitionParameters ->
        SearchLocationMigration(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
