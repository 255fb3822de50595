/*
 * Hands Koin a NewAccountViewModel from createNewAccountViewModel through a stateless function
 * object shared via the companion.
 */
package com.project.vivareal.di

import com.project.vivareal.newAccount.NewAccountViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for NewAccountViewModel; arity 2 matches the Scope and DefinitionParameters
 * pair.
 */
class NewAccountViewModelFactory
    : Lambda<NewAccountViewModel>(2),
        Function2<Scope, DefinitionParameters, NewAccountViewModel> {
    // scope and params go unused, so this definition resolves nothing from Koin before calling
    // createNewAccountViewModel.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): NewAccountViewModel =
            createNewAccountViewModel()

    companion object {
        val instance = NewAccountViewModelFactory()
    }
}
