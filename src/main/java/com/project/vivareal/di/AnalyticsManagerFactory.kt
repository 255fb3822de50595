/*
 * Builds the IAnalyticsManager through createAnalyticsManager, passing one dependency that the
 * scope resolves by the type that function's parameter expects.
 */
package com.project.vivareal.di

import com.project.vivareal.core.common.IAnalyticsManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class AnalyticsManagerFactory : Lambda<IAnalyticsManager>(2),
  (Scope, DefinitionParameters) -> IAnalyticsManager {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): IAnalyticsManager =
      createAnalyticsManager(scope.get())
}
