/*
 * Hands Koin a LoginViewModel from createLoginViewModel through a stateless function object shared
 * via the companion.
 */
package com.project.vivareal.di

import com.project.vivareal.login.LoginViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for LoginViewModel; arity 2 matches the Scope and DefinitionParameters pair.
 */
class LoginViewModelFactory
    : Lambda<LoginViewModel>(2),
        Function2<Scope, DefinitionParameters, LoginViewModel> {
    // Neither argument is read, so nothing is resolved from the scope before createLoginViewModel
    // runs.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): LoginViewModel =
            createLoginViewModel()

    companion object {
        val instance = LoginViewModelFactory()
    }
}
