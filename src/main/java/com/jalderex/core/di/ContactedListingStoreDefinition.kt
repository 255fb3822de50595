/*
 * Koin definition that creates a ContactedListingStore with no dependencies taken from the scope.
 */
package com.jalderex.core.di

import com.jalderex.core.data.datasource.local.advertiser.ContactedListingStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContactedListingStoreDefinition : Function2<Scope, DefinitionParameters, ContactedListingStore> {
    /**
     * Each invocation constructs a fresh instance; whether that instance is shared depends on how
     * this definition is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContactedListingStore =
        ContactedListingStore()
}
