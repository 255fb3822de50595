/*
 * Builds the PrivacyTermConsentManager through createPrivacyTermConsentManager, with all three
 * arguments resolved from the Koin scope by their expected types.
 */
package com.project.vivareal.di

import com.project.vivareal.core.managers.PrivacyTermConsentManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PrivacyTermConsentManagerFactory: (Scope, DefinitionParameters) -> PrivacyTermConsentManager = {
    scope: Scope, _: DefinitionParameters ->
    createPrivacyTermConsentManager(scope.get(), scope.get(), scope.get())
}
