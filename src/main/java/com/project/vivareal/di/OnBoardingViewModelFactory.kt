/*
 * Builds an OnBoardingViewModel from four interactors supplied by the given scope: filter rules,
 * listings, the saved location-suggestion history and the loading of saved filter params.
 */
package com.project.vivareal.di

import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.viewmodel.onboarding.OnBoardingViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class OnBoardingViewModelFactory
    : Lambda<OnBoardingViewModel>(2),
        Function2<Scope, DefinitionParameters, OnBoardingViewModel> {
    // Each lookup passes a null qualifier and null parameters, so every type needs a default
    // definition; params is not used, and one failed lookup means no view model is built.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): OnBoardingViewModel =
            OnBoardingViewModel(
                    scope.get<FilterRulesInteractor>(null, null),
                    scope.get<GetListingsInteractor>(null, null),
                    scope.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    scope.get<LoadFilterParamsInteractor>(null, null)
            )

    companion object {
        // One instance, shared by all callers.
        val instance = OnBoardingViewModelFactory()
    }
}
