/*
 * Constructs a GoogleSocialRepositoryImpl with no dependencies; the module registers it as a
 * single, so only the first request invokes it.
 */
package com.jalderex.core.di

import com.jalderex.core.data.repository.GoogleSocialRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GoogleSocialRepositoryDefinition :
    (Scope, DefinitionParameters) -> GoogleSocialRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GoogleSocialRepositoryImpl {
        return GoogleSocialRepositoryImpl()
    }
}
