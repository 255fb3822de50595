/*
 * Koin definition, usable wherever a Scope-plus-parameters definition lambda is expected, that
 * builds a LocalStoreRepository for amenity category lists.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.listing.AmenityCategory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AmenitiesCategoriesLocalStoreRepositoryDefinition :
    Function2<Scope, DefinitionParameters, LocalStoreRepository<List<AmenityCategory>>> {
    /**
     * Parameters are ignored; the store comes from the qualifier "amenitiesCategories", and Koin
     * throws if nothing is bound under it.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        LocalStoreRepository<List<AmenityCategory>> =
        LocalStoreRepository(scope.get(named("amenitiesCategories")))
}
