/*
 * Supplies ChangePasswordViewModel to Koin as a two-argument function object, with one shared
 * instance kept in the companion.
 */
package com.project.vivareal.di

import com.project.vivareal.changePassword.ChangePasswordViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for ChangePasswordViewModel; arity 2 matches the Scope and DefinitionParameters
 * pair.
 */
class ChangePasswordViewModelFactory
    : Lambda<ChangePasswordViewModel>(2),
        Function2<Scope, DefinitionParameters, ChangePasswordViewModel> {
    // Neither scope nor params is read; the view model comes entirely from
    // createChangePasswordViewModel.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): ChangePasswordViewModel =
            createChangePasswordViewModel()

    companion object {
        val instance = ChangePasswordViewModelFactory()
    }
}
