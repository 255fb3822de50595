/*
 * Builds a FilterViewModel for Koin from nine dependencies taken out of the calling scope: seven
 * interactors covering location suggestions, their saved history, saved filter params and recent
 * searches, plus the error handler and analytics. The class is both a two-argument Kotlin Lambda
 * and a Function2, so it can be handed to Koin wherever a definition function of that shape is
 * expected. Each call of invoke looks its dependencies up again in the scope it is given.
 */
package com.project.vivareal.di

import com.jalderex.core.domain.interactor.filters.GetRecentSearchInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.viewmodel.filters.FilterViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Lambda(2) records an arity of two, which matches the Scope and DefinitionParameters arguments of
 * invoke.
 */
class FilterViewModelFactory
    : Lambda<FilterViewModel>(2),
        Function2<Scope, DefinitionParameters, FilterViewModel> {
    // Every get passes a null qualifier and null parameters, so each type must have a default
    // definition that needs no parameters. params is never consulted. If any of the nine lookups
    // fails, no FilterViewModel is produced.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): FilterViewModel =
            FilterViewModel(
                    scope.get<GetLocationSuggestionsInteractor>(null, null),
                    scope.get<LoadFilterParamsInteractor>(null, null),
                    scope.get<SaveFilterParamsInteractor>(null, null),
                    scope.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    scope.get<SaveSuggestedLocationInteractor>(null, null),
                    scope.get<SaveRecentSearchItemInteractor>(null, null),
                    scope.get<GetRecentSearchInteractor>(null, null),
                    scope.get<ErrorHandler>(null, null),
                    scope.get<Analytics>(null, null)
            )

    companion object {
        // One shared factory object; the class has no fields, so all callers can use this
        // instance.
        val instance = FilterViewModelFactory()
    }
}
