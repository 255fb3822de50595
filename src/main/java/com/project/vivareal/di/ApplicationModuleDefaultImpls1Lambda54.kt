package com.project.vivareal.di

import com.project.vivareal.changePassword.ChangePasswordViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for ChangePasswordViewModel; arity 2 matches the Scope and DefinitionParameters
 * pair.
 */
class ApplicationModuleDefaultImpls1Lambda54
    : Lambda<ChangePasswordViewModel>(2),
        Function2<Scope, DefinitionParameters, ChangePasswordViewModel> {
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): ChangePasswordViewModel =
            createChangePasswordViewModel()

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda54()
    }
}
