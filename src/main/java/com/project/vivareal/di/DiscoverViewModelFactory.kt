/*
 * Supplies DiscoverViewModel to Koin as a two-argument function object built with the no-argument
 * constructor.
 */
package com.project.vivareal.di

import com.project.vivareal.viewmodel.discover.DiscoverViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class DiscoverViewModelFactory
    : Lambda<DiscoverViewModel>(2),
        Function2<Scope, DefinitionParameters, DiscoverViewModel> {
    // scope and params go unread, so each call constructs a new DiscoverViewModel with nothing
    // injected.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): DiscoverViewModel =
            DiscoverViewModel()

    companion object {
        val instance = DiscoverViewModelFactory()
    }
}
