/*
 * Builds a LeadFormViewModel for Koin from a PrivacyTermConsentManager and a LeadValidator
 * resolved in the given scope.
 */
package com.project.vivareal.di

import com.project.vivareal.core.managers.LeadValidator
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.propertyDetails.viewmodel.LeadFormViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 over Scope and DefinitionParameters gives the class the shape of a Koin
 * definition lambda, so an instance can be registered directly.
 */
internal class LeadFormFactory : Function2<Scope, DefinitionParameters, LeadFormViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): LeadFormViewModel = LeadFormViewModel(
        scope.get<PrivacyTermConsentManager>(),
        scope.get<LeadValidator>()
    )
}
