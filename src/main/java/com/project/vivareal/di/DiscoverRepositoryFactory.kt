/*
 * Produces the DiscoverRepository from createDiscoverRepository, handing it one dependency the
 * scope resolves by inferred type; the definition parameters play no part here.
 */
package com.project.vivareal.di

import com.project.vivareal.recommendations.domain.repository.DiscoverRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class DiscoverRepositoryFactory : Lambda<DiscoverRepository>(2),
  (Scope, DefinitionParameters) -> DiscoverRepository {
  override operator fun invoke(scope: Scope, params: DefinitionParameters):
    DiscoverRepository = createDiscoverRepository(scope.get())
}
