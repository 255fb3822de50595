/*
 * Yields the User returned by loadUser, whose single argument Koin resolves from the scope by
 * type.
 */
package com.project.vivareal.di

import com.project.vivareal.pojos.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val UserFactory: (Scope, DefinitionParameters) -> User = {
    scope: Scope, _: DefinitionParameters ->
    loadUser(scope.get())
}
