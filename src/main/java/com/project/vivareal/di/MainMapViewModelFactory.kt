/*
 * Builds MainMapViewModel for Koin by pulling five interactors out of the scope and passing them
 * straight to the constructor in its parameter order. The factory holds no state, and one shared
 * instance sits in the companion.
 */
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

/**
 * The arity 2 given to Lambda matches the Scope and DefinitionParameters pair that invoke takes.
 */
class MainMapViewModelFactory
    : Lambda<MainMapViewModel>(2),
        Function2<Scope, DefinitionParameters, MainMapViewModel> {
    // Five interactors resolved without qualifier or parameters.
    // GetLocationSuggestionSavedHistoryInteractor is requested the same way as in the filter,
    // onboarding and similar-properties definitions, so one definition serves them all.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): MainMapViewModel =
            MainMapViewModel(
                    scope.get<GetListingsInteractor>(null, null),
                    scope.get<LoadFilterParamsInteractor>(null, null),
                    scope.get<SaveSuggestedLocationInteractor>(null, null),
                    scope.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    scope.get<ClearLocationSuggestionsInteractor>(null, null)
            )

    // One instance is enough because invoke reads only its scope argument, so the same object can
    // serve any number of registrations.
    companion object {
        val instance = MainMapViewModelFactory()
    }
}
