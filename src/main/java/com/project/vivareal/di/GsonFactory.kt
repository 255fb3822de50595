/*
 * Provides the Gson that createGson returns; the scope and the definition parameters are not used.
 */
package com.project.vivareal.di

import com.google.gson.Gson
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class GsonFactory : Lambda<Gson>(2),
  (Scope, DefinitionParameters) -> Gson {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): Gson =
      createGson()
}
