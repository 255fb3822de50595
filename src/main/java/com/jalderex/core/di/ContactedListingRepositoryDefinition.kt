/*
 * Koin definition that exposes ContactedListingRepositoryImpl under the ContactedListingRepository
 * interface, so injection sites ask for the interface type.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository
import com.jalderex.core.data.repository.advertiser.ContactedListingRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ContactedListingRepositoryDefinition :
    Function2<Scope, DefinitionParameters, ContactedListingRepository> {
    /**
     * The backing store is fetched under "localStoreContactedListing", a different qualifier from
     * "contactedListingStore"; the parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        ContactedListingRepository =
        ContactedListingRepositoryImpl(scope.get(named("localStoreContactedListing")))
}
