/*
 * Produces the DiscoverInteractor from createDiscoverInteractor, passing one dependency the scope
 * looks up by inferred type; resolution fails if that type has no definition.
 */
package com.project.vivareal.di

import com.project.vivareal.recommendations.domain.DiscoverInteractor
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class DiscoverInteractorFactory : Lambda<DiscoverInteractor>(2),
  (Scope, DefinitionParameters) -> DiscoverInteractor {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): DiscoverInteractor =
      createDiscoverInteractor(scope.get())
}
