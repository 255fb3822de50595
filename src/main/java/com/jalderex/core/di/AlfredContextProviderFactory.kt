/*
 * Koin definition lambda that builds a fresh AlfredContextProvider on each invocation and ignores
 * its scope and parameters.
 */
package com.jalderex.core.di

import com.jalderex.core.AlfredContextProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AlfredContextProviderFactory: Function2<Scope, DefinitionParameters, AlfredContextProvider> = { _, _ ->
    AlfredContextProvider()
}
