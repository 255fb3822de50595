/*
 * Supplies the UserIdentifier that createUserIdentifier returns; nothing is resolved from the
 * scope, and the definition parameters are ignored.
 */
package com.project.vivareal.di

import com.project.vivareal.core.common.UserIdentifier
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class UserIdentifierFactory : Lambda<UserIdentifier>(2),
  (Scope, DefinitionParameters) -> UserIdentifier {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): UserIdentifier =
      createUserIdentifier()
}
