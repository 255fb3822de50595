/*
 * Supplies the RemoteConfigContract that createRemoteConfigContract returns; that function takes
 * no arguments, so the scope and the definition parameters go unused.
 */
package com.project.vivareal.di

import com.project.vivareal.core.common.RemoteConfigContract
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RemoteConfigContractFactory : Lambda<RemoteConfigContract>(2),
  (Scope, DefinitionParameters) -> RemoteConfigContract {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): RemoteConfigContract =
      createRemoteConfigContract()
}
