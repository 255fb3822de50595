package com.project.vivareal.di

import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.viewmodel.listings.MainMapViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ApplicationModuleDefaultImpls1Lambda60
    : Lambda<MainMapViewModel>(2),
        Function2<Scope, DefinitionParameters, MainMapViewModel> {
    // Five interactors resolved without qualifier or parameters.
    // GetLocationSuggestionSavedHistoryInteractor is requested the same way as in the filter,
    // onboarding and similar-properties definitions, so one definition serves them all.
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): MainMapViewModel =
            MainMapViewModel(
                    p1.get<GetListingsInteractor>(null, null),
                    p1.get<LoadFilterParamsInteractor>(null, null),
                    p1.get<SaveSuggestedLocationInteractor>(null, null),
                    p1.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    p1.get<ClearLocationSuggestionsInteractor>(null, null)
            )

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda60()
    }
}
