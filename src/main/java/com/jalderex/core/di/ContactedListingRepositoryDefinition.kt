package com.jalderex.core.di

import com.jalderex.core.data.repository.advertiser.ContactedListingRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ContactedListingRepositoryDefinition :
    Function2<Scope, DefinitionParameters, ContactedListingRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters):
        ContactedListingRepositoryImpl =
        ContactedListingRepositoryImpl(scope.get(named("localStoreContactedListing")))
}
