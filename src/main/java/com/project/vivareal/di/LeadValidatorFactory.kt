/*
 * Returns the LeadValidator value itself, so every call yields the same reference; the scope and
 * parameters go unused.
 */
package com.project.vivareal.di

import com.project.vivareal.core.managers.LeadValidator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val LeadValidatorFactory: (Scope, DefinitionParameters) -> LeadValidator = {
    _: Scope, _: DefinitionParameters ->
    LeadValidator
}
