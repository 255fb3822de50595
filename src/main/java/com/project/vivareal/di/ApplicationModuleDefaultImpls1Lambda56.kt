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
 * Koin definition for FilterViewModel, built from nine scope lookups.
 */
class ApplicationModuleDefaultImpls1Lambda56
    : Lambda<FilterViewModel>(2),
        Function2<Scope, DefinitionParameters, FilterViewModel> {
    // Every get passes a null qualifier and null parameters, so each type must have a default
    // definition that needs no parameters. p2 is never consulted. If any of the nine lookups
    // fails, no FilterViewModel is produced.
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): FilterViewModel =
            FilterViewModel(
                    p1.get<GetLocationSuggestionsInteractor>(null, null),
                    p1.get<LoadFilterParamsInteractor>(null, null),
                    p1.get<SaveFilterParamsInteractor>(null, null),
                    p1.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    p1.get<SaveSuggestedLocationInteractor>(null, null),
                    p1.get<SaveRecentSearchItemInteractor>(null, null),
                    p1.get<GetRecentSearchInteractor>(null, null),
                    p1.get<ErrorHandler>(null, null),
                    p1.get<Analytics>(null, null)
            )

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda56()
    }
}
