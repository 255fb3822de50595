/*
 * Builds an AmenitiesCategoriesRepositoryImpl for Koin from two container lookups. The
 * FirebasePublicStorageServices resolved by type becomes its cloud source, and the category-list
 * cache becomes its local store. It is used as a factory definition, so each request creates a new
 * repository over the same single dependencies.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.cloud.filter.FirebasePublicStorageServices
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.repository.AmenitiesCategoriesRepositoryImpl
import com.jalderex.core.domain.entity.listing.AmenityCategory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AmenitiesCategoriesRepositoryDefinition : (Scope, DefinitionParameters) ->
    AmenitiesCategoriesRepositoryImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AmenitiesCategoriesRepositoryImpl {
        val firebasePublicStorageServices: FirebasePublicStorageServices = scope.get()
        // The qualifier string must match the name the cache was registered under exactly, or
        // resolution fails at runtime.
        val localStoreAmenitiesCategories: LocalStoreRepository<List<AmenityCategory>> =
            scope.get(qualifier = named("localStoreAmenitiesCategories"))
        return AmenitiesCategoriesRepositoryImpl(
            cloud = firebasePublicStorageServices,
            localStore = localStoreAmenitiesCategories
        )
    }
}
