package com.project.vivareal.di

import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.LocalFilterRulesInteractor
import com.project.vivareal.activity.SplashViewModel
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.managers.LeadValidator
import com.project.vivareal.npv.filter.migration.SearchLocationMigration
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for SplashViewModel, assembled from seven scope lookups.
 */
class ApplicationModuleDefaultImpls1Lambda53
    : Lambda<SplashViewModel>(2),
        Function2<Scope, DefinitionParameters, SplashViewModel> {
    // All seven types are resolved without qualifier or parameters, so each needs a default
    // definition. Any missing one makes this definition throw. p2 is never read.
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): SplashViewModel =
            SplashViewModel(
                    p1.get<FilterRulesInteractor>(null, null),
                    p1.get<LocalFilterRulesInteractor>(null, null),
                    p1.get<RemoteConfigContract>(null, null),
                    p1.get<LoadProfileInteractor>(null, null),
                    p1.get<SystemPreferences>(null, null),
                    p1.get<LeadValidator>(null, null),
                    p1.get<SearchLocationMigration>(null, null)
            )

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda53()
    }
}
