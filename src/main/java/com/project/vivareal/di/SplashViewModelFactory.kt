/*
 * Builds the SplashViewModel for Koin out of seven dependencies from the calling scope: the remote
 * and local filter-rules interactors, remote config, profile loading, system preferences, the lead
 * validator and the search-location migration. As a two-argument Lambda that is also a Function2,
 * it fits wherever Koin expects a definition taking a Scope and DefinitionParameters.
 */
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

class SplashViewModelFactory
    : Lambda<SplashViewModel>(2),
        Function2<Scope, DefinitionParameters, SplashViewModel> {
    // All seven types are resolved without qualifier or parameters, so each needs a default
    // definition. Any missing one makes this definition throw. params is never read.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): SplashViewModel =
            SplashViewModel(
                    scope.get<FilterRulesInteractor>(null, null),
                    scope.get<LocalFilterRulesInteractor>(null, null),
                    scope.get<RemoteConfigContract>(null, null),
                    scope.get<LoadProfileInteractor>(null, null),
                    scope.get<SystemPreferences>(null, null),
                    scope.get<LeadValidator>(null, null),
                    scope.get<SearchLocationMigration>(null, null)
            )

    companion object {
        // One factory object shared by all lookups; with no fields, the instance carries no state
        // from one call to the next.
        val instance = SplashViewModelFactory()
    }
}
