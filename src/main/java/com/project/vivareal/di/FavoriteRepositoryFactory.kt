/*
 * Hands Koin a FavoriteRepository from createFavoriteRepository through a stateless function
 * object shared via the companion.
 */
package com.project.vivareal.di

import com.project.vivareal.core.data.FavoriteRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for FavoriteRepository; arity 2 matches the Scope and DefinitionParameters pair.
 */
class FavoriteRepositoryFactory
    : Lambda<FavoriteRepository>(2),
        Function2<Scope, DefinitionParameters, FavoriteRepository> {
    // scope and params are not consulted, so this definition resolves no other Koin dependency
    // before createFavoriteRepository runs.
    override fun invoke(
            scope: Scope,
            params: DefinitionParameters
    ): FavoriteRepository =
            createFavoriteRepository()

    companion object {
        val instance = FavoriteRepositoryFactory()
    }
}
