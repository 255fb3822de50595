/*
 * Gives Koin the EvdeNorManager that getEvdeNorManager returns for the Android Context registered
 * with Koin; the definition parameters are not consulted at all.
 */
package com.project.vivareal.di

import com.evdenor.manager.EvdeNorManager
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class EvdeNorManagerFactory : Lambda<EvdeNorManager>(2),
  (Scope, DefinitionParameters) -> EvdeNorManager {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): EvdeNorManager =
      getEvdeNorManager(scope.androidContext())
}
