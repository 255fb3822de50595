package com.project.vivareal.di

import com.project.vivareal.login.LoginViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for LoginViewModel; arity 2 matches the Scope and DefinitionParameters pair.
 */
class ApplicationModuleDefaultImpls1Lambda51
    : Lambda<LoginViewModel>(2),
        Function2<Scope, DefinitionParameters, LoginViewModel> {
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): LoginViewModel =
            createLoginViewModel()

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda51()
    }
}
