/*
 * Supplies MainListViewModel to Koin as a two-argument function object built with the no-argument
 * constructor.
 */
package com.project.vivareal.di

import com.project.vivareal.core.mainlist.MainListViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MainListViewModelFactory
    : Lambda<MainListViewModel>(2),
        Function2<Scope, DefinitionParameters, MainListViewModel> {
    // Both arguments are ignored; every call returns a newly constructed MainListViewModel.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): MainListViewModel =
            MainListViewModel()

    companion object {
        val instance = MainListViewModelFactory()
    }
}
