/*
 * Builds a RestAdapter by passing createUserInterestAdapter an HTTP client made around the scope's
 * HttpLoggingInterceptor. The explicit type argument selects that binding.
 */
package com.project.vivareal.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit.RestAdapter

internal val RestAdapterFactory: (Scope, DefinitionParameters) -> RestAdapter = {
    scope: Scope, _: DefinitionParameters ->
    createUserInterestAdapter(createHttpClient(scope.get<HttpLoggingInterceptor>()))
}
