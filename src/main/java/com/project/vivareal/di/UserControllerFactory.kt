/*
 * Supplies the UserController that createUserController returns; that function takes no arguments,
 * so the scope and the definition parameters are unused.
 */
package com.project.vivareal.di

import com.project.vivareal.core.controllers.UserController
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class UserControllerFactory : Lambda<UserController>(2),
  (Scope, DefinitionParameters) -> UserController {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): UserController =
      createUserController()
}
