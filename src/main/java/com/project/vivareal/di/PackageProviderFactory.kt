/*
 * Serves the PackageProvider binding by wrapping the package manager of Koin's Android context in
 * a PackageProviderImpl.
 */
package com.project.vivareal.di

import com.project.vivareal.core.external.PackageProvider
import com.project.vivareal.core.external.PackageProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Needs an Android context registered with Koin; each run asks that context for its package
 * manager again.
 */
internal val PackageProviderFactory: (Scope, DefinitionParameters) -> PackageProvider = {
    scope: Scope, _: DefinitionParameters ->
    PackageProviderImpl(scope.androidContext().packageManager)
}
