package com.project.vivareal.di

import com.jalderex.core.domain.interactor.account.LogoutInteractor
import com.project.vivareal.account.AccountViewModel
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.controllers.UserController
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class AccountViewModelFactory
    : Lambda<AccountViewModel>(2),
        Function2<Scope, DefinitionParameters, AccountViewModel> {
    // Each dependency is looked up with no qualifier and no parameters. Building fails if any of
    // the three types has no definition. params is unused.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): AccountViewModel =
            AccountViewModel(
                    scope.get<LogoutInteractor>(null, null),
                    scope.get<UserController>(null, null),
                    scope.get<Analytics>(null, null)
            )

    companion object {
        val instance = AccountViewModelFactory()
    }
}
