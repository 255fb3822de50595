/*
 * Builds a UnitTypeSelectorViewModel whose only dependency, the FilterRulesInteractor, comes from
 * the given scope.
 */
package com.project.vivareal.di

import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.project.vivareal.npv.filter.UnitTypeSelectorViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class UnitTypeSelectorViewModelFactory
    : Lambda<UnitTypeSelectorViewModel>(2),
        Function2<Scope, DefinitionParameters, UnitTypeSelectorViewModel> {
    // The interactor is looked up with no qualifier and no parameters, so its default definition
    // is used; params is ignored.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): UnitTypeSelectorViewModel =
            UnitTypeSelectorViewModel(
                    scope.get<FilterRulesInteractor>(null, null)
            )

    companion object {
        // One shared instance.
        val instance = UnitTypeSelectorViewModelFactory()
    }
}
