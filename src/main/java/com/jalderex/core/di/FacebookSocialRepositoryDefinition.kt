/*
 * Koin factory that resolves a FacebookGraphRepository by type and wraps it in a new
 * FacebookSocialRepositoryImpl on every request. The graph repository is itself a factory, so each
 * result gets a fresh one.
 */
package com.jalderex.core.di

import com.jalderex.core.data.repository.FacebookGraphRepository
import com.jalderex.core.data.repository.FacebookSocialRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FacebookSocialRepositoryDefinition :
    (Scope, DefinitionParameters) -> FacebookSocialRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FacebookSocialRepositoryImpl {
        val facebookSocialRepositoryImpl: FacebookGraphRepository = scope.get()
        return FacebookSocialRepositoryImpl(facebookSocialRepositoryImpl)
    }
}
