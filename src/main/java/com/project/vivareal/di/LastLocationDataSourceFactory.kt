/*
 * Builds the LastLocationDataSource through createLastLocationDataSource, whose two arguments the
 * scope resolves separately, each by the type that parameter expects.
 */
package com.project.vivareal.di

import com.project.vivareal.database.dataSource.LastLocationDataSource
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LastLocationDataSourceFactory : Lambda<LastLocationDataSource>(2),
  (Scope, DefinitionParameters) -> LastLocationDataSource {
  override operator fun invoke(scope: Scope, params: DefinitionParameters):
    LastLocationDataSource = createLastLocationDataSource(scope.get(), scope.get())
}
