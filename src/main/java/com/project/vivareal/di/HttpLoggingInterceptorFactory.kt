/*
 * Supplies the HttpLoggingInterceptor from createHttpLoggingInterceptor; RestAdapterFactory pulls
 * this binding from the scope to build its HTTP client.
 */
package com.project.vivareal.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val HttpLoggingInterceptorFactory: (Scope, DefinitionParameters) -> HttpLoggingInterceptor = {
    _: Scope, _: DefinitionParameters ->
    createHttpLoggingInterceptor()
}
