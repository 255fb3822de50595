/*
 * Builds the AppResolver binding as an AppResolverImpl around the Android context held by Koin.
 */
package com.project.vivareal.di

import com.project.vivareal.core.external.AppResolver
import com.project.vivareal.core.external.AppResolverImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolving this needs an Android context registered with Koin at startup; the definition
 * parameters are ignored.
 */
internal val AppResolverFactory: (Scope, DefinitionParameters) -> AppResolver = {
    scope: Scope, _: DefinitionParameters ->
    AppResolverImpl(scope.androidContext())
}
