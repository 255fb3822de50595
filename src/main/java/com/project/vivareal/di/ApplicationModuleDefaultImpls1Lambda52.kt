package com.project.vivareal.di

import com.jalderex.core.domain.interactor.account.LogoutInteractor
import com.project.vivareal.account.AccountViewModel
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.controllers.UserController
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ApplicationModuleDefaultImpls1Lambda52
    : Lambda<AccountViewModel>(2),
        Function2<Scope, DefinitionParameters, AccountViewModel> {
    // Each dependency is looked up with no qualifier and no parameters. Building fails if any of
    // the three types has no definition. p2 is unused.
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): AccountViewModel =
            AccountViewModel(
                    p1.get<LogoutInteractor>(null, null),
                    p1.get<UserController>(null, null),
                    p1.get<Analytics>(null, null)
            )

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda52()
    }
}
