/*
 * Creates SystemPreferences through createSystemPreferences from the Android context held by Koin,
 * which must be registered when Koin starts.
 */
package com.project.vivareal.di

import com.project.vivareal.core.common.SystemPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SystemPreferencesFactory: (Scope, DefinitionParameters) -> SystemPreferences = {
    scope: Scope, _: DefinitionParameters ->
    createSystemPreferences(scope.androidContext())
}
