/*
 * Hands Koin a DiscoverCloudDataSource made by createDiscoverCloudDataSource from a RestAdapter
 * found by name in the scope.
 */
package com.project.vivareal.di

import com.project.vivareal.recommendations.data.datasource.DiscoverCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit.RestAdapter

internal class DiscoverCloudDataSourceFactory : Function2<Scope, DefinitionParameters, DiscoverCloudDataSource> {
    /**
     * The lookup uses the GLUE_API_REST_ADAPTER qualifier, so only a RestAdapter registered under
     * that name is found, not an unnamed one.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): DiscoverCloudDataSource = createDiscoverCloudDataSource(
        scope.get<RestAdapter>(named("GLUE_API_REST_ADAPTER"))
    )
}
