/*
 * Resolves the LeadCloudRepository single by type and wraps it in a new LeadRepositoryImpl. As a
 * factory definition, it runs on every request for LeadRepositoryImpl.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.cloud.events.LeadCloudRepository
import com.jalderex.core.data.repository.LeadRepositoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LeadRepositoryDefinition : (Scope, DefinitionParameters) -> LeadRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LeadRepositoryImpl {
        val repository: LeadCloudRepository = scope.get()
        return LeadRepositoryImpl(repository)
    }
}
