/*
 * Gives Koin the RestAdapter that createAldoAdapter returns; neither the scope nor the definition
 * parameters are used to build it.
 */
package com.project.vivareal.di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit.RestAdapter

class AldoRestAdapterFactory : Lambda<RestAdapter>(2),
  (Scope, DefinitionParameters) -> RestAdapter {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): RestAdapter =
      createAldoAdapter()
}
