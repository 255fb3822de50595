/*
 * Provides a DelayedExecutor as a new HandlerDelayedExecutor each time the lambda runs, needing
 * nothing from the scope or parameters.
 */
package com.project.vivareal.di

import com.project.vivareal.core.jobs.DelayedExecutor
import com.project.vivareal.core.jobs.HandlerDelayedExecutor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DelayedExecutorFactory: (Scope, DefinitionParameters) -> DelayedExecutor = {
    _: Scope, _: DefinitionParameters ->
    HandlerDelayedExecutor()
}
