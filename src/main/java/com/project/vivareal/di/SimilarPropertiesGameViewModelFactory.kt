/*
 * Builds SimilarPropertiesGameViewModel for Koin from four unqualified scope lookups, passed in
 * constructor order: two interactors, then the user controller and system preferences. The factory
 * carries no state, and the companion holds one shared instance.
 */
package com.project.vivareal.di

import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.propertyDetails.viewmodel.SimilarPropertiesGameViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The arity 2 handed to Lambda matches invoke's Scope and DefinitionParameters parameters.
 */
class SimilarPropertiesGameViewModelFactory
    : Lambda<SimilarPropertiesGameViewModel>(2),
        Function2<Scope, DefinitionParameters, SimilarPropertiesGameViewModel> {
    // Four unqualified lookups. UserController and SystemPreferences are requested exactly as in
    // the account and splash definitions, so the same definitions back them. params is unused.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): SimilarPropertiesGameViewModel =
            SimilarPropertiesGameViewModel(
                    scope.get<GetRecommendationsInteractor>(null, null),
                    scope.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    scope.get<UserController>(null, null),
                    scope.get<SystemPreferences>(null, null)
            )

    // Because invoke reads only its arguments, this single companion instance can be reused for
    // every resolution.
    companion object {
        val instance = SimilarPropertiesGameViewModelFactory()
    }
}
