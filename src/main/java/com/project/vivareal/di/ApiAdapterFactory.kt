/*
 * Supplies a RestAdapter by calling createApiAdapter, reading nothing from the Koin scope or the
 * definition parameters.
 */
package com.project.vivareal.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit.RestAdapter

internal val ApiAdapterFactory: (Scope, DefinitionParameters) -> RestAdapter = {
    _: Scope, _: DefinitionParameters ->
    createApiAdapter()
}
