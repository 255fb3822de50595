package com.project.vivareal.di

import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.propertyDetails.viewmodel.SimilarPropertiesGameViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ApplicationModuleDefaultImpls1Lambda62
    : Lambda<SimilarPropertiesGameViewModel>(2),
        Function2<Scope, DefinitionParameters, SimilarPropertiesGameViewModel> {
    // Four unqualified lookups. UserController and SystemPreferences are requested exactly as in
    // the account and splash definitions, so the same definitions back them. p2 is unused.
    override fun invoke(
            p1: Scope,
            p2: DefinitionParameters
    ): SimilarPropertiesGameViewModel =
            SimilarPropertiesGameViewModel(
                    p1.get<GetRecommendationsInteractor>(null, null),
                    p1.get<GetLocationSuggestionSavedHistoryInteractor>(null, null),
                    p1.get<UserController>(null, null),
                    p1.get<SystemPreferences>(null, null)
            )

    companion object {
        val instance = ApplicationModuleDefaultImpls1Lambda62()
    }
}
