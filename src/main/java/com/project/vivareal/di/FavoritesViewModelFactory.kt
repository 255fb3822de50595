/*
 * Creates a FavoritesViewModel for Koin, passing it the Application resolved from the current
 * scope.
 */
package com.project.vivareal.di

import android.app.Application
import com.project.vivareal.viewmodel.FavoritesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class FavoritesViewModelFactory : Function2<Scope, DefinitionParameters, FavoritesViewModel> {
    /**
     * Koin's get throws if no Application definition is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): FavoritesViewModel = FavoritesViewModel(
        scope.get<Application>()
    )
}
