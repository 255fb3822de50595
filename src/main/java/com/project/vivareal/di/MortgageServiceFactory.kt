/*
 * Supplies the MortgageService from createMortgageService, which takes no inputs, so the scope and
 * definition parameters are never read.
 */
package com.project.vivareal.di

import com.project.vivareal.propertyDetails.viewmodel.data.MortgageService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MortgageServiceFactory: (Scope, DefinitionParameters) -> MortgageService = {
    _: Scope, _: DefinitionParameters ->
    createMortgageService()
}
