/*
 * Serves the SimilarListRepository binding with a newly constructed SimilarListRepositoryImpl that
 * takes no arguments, ignoring the Koin scope and the definition parameters.
 */
package com.project.vivareal.di

import com.project.vivareal.core.tasks.SimilarListRepository
import com.project.vivareal.core.tasks.SimilarListRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SimilarListRepositoryFactory: (Scope, DefinitionParameters) -> SimilarListRepository = {
    _: Scope, _: DefinitionParameters ->
    SimilarListRepositoryImpl()
}
