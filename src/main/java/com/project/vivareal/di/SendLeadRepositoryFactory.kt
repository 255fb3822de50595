/*
 * Provides the SendLeadRepository binding as a new SendLeadRepositoryImpl built with no arguments;
 * the scope and parameters go unused.
 */
package com.project.vivareal.di

import com.project.vivareal.core.tasks.SendLeadRepository
import com.project.vivareal.core.tasks.SendLeadRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SendLeadRepositoryFactory: (Scope, DefinitionParameters) -> SendLeadRepository = {
    _: Scope, _: DefinitionParameters ->
    SendLeadRepositoryImpl()
}
