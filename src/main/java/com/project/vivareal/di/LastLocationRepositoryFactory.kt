/*
 * Builds the LastLocationRepository through createLastLocationRepository from one dependency the
 * scope resolves by its inferred type; params is never read.
 */
package com.project.vivareal.di

import com.project.vivareal.core.data.LastLocationRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LastLocationRepositoryFactory : Lambda<LastLocationRepository>(2),
  (Scope, DefinitionParameters) -> LastLocationRepository {
  override operator fun invoke(scope: Scope, params: DefinitionParameters):
    LastLocationRepository = createLastLocationRepository(scope.get())
}
