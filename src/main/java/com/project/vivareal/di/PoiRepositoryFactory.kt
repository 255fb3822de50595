/*
 * Gives Koin a PoiRepository by calling createPoiRepository, without resolving any dependency from
 * the scope it is invoked in.
 */
package com.project.vivareal.di

import com.project.vivareal.core.data.PoiRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PoiRepositoryFactory : Function2<Scope, DefinitionParameters, PoiRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): PoiRepository = createPoiRepository()
}
