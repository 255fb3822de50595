/*
 * Hands back the value named ErrorHandler itself rather than building one, so each call returns
 * the same reference.
 */
package com.project.vivareal.di

import com.project.vivareal.core.common.ErrorHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ErrorHandlerFactory: (Scope, DefinitionParameters) -> ErrorHandler = {
    _: Scope, _: DefinitionParameters ->
    ErrorHandler
}
