/*
 * Builds the ExternalLeadApp binding as a WhatsappLeadApp, with Koin resolving both constructor
 * arguments from the scope by their parameter types.
 */
package com.project.vivareal.di

import com.project.vivareal.core.external.ExternalLeadApp
import com.project.vivareal.core.external.WhatsappLeadApp
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ExternalLeadAppFactory: (Scope, DefinitionParameters) -> ExternalLeadApp = {
    scope: Scope, _: DefinitionParameters ->
    WhatsappLeadApp(scope.get(), scope.get())
}
