/*
 * Builds an AdvertiseViewModel for Koin from the analytics manager and User resolved in the
 * calling scope.
 */
package com.project.vivareal.di

import com.project.vivareal.advertise.AdvertiseViewModel
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.pojos.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AdvertiseViewModelFactory : Function2<Scope, DefinitionParameters, AdvertiseViewModel> {
    /**
     * Both lookups run on every call, and Koin's get throws if either definition is missing.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): AdvertiseViewModel = AdvertiseViewModel(
        scope.get<IAnalyticsManager>(),
        scope.get<User>()
    )
}
