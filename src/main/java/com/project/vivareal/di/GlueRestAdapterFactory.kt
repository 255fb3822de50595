/*
 * Yields a RestAdapter from createGlueAdapter, built over the client that createHttpClient makes
 * from one dependency the scope resolves by type.
 */
package com.project.vivareal.di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit.RestAdapter

class GlueRestAdapterFactory : Lambda<RestAdapter>(2),
  (Scope, DefinitionParameters) -> RestAdapter {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): RestAdapter =
      createGlueAdapter(createHttpClient(scope.get()))
}
