/*
 * Koin definition building a LocalStoreRepository over lists of contacted listings, backed by
 * whatever is bound under the qualifier "contactedListingStore".
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.ContactedListing
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ContactedListingLocalStoreRepositoryDefinition :
    Function2<Scope, DefinitionParameters, LocalStoreRepository<List<ContactedListing>>> {
    /**
     * Each call wraps the resolved store in a new LocalStoreRepository; the parameters are never
     * read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        LocalStoreRepository<List<ContactedListing>> =
        LocalStoreRepository(scope.get(named("contactedListingStore")))
}
