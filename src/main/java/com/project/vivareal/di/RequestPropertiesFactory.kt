/*
 * Provides RequestProperties by calling createRequestProperties with no arguments; the Koin scope
 * and the definition parameters are both ignored.
 */
package com.project.vivareal.di

import com.project.vivareal.core.net.request.RequestProperties
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val RequestPropertiesFactory: (Scope, DefinitionParameters) -> RequestProperties = {
    _: Scope, _: DefinitionParameters ->
    createRequestProperties()
}
