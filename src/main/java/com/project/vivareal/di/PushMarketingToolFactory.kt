/*
 * Builds the PushMarketingTool through createPushMarketingTool, giving it one dependency that the
 * scope resolves by the type that parameter expects.
 */
package com.project.vivareal.di

import com.project.vivareal.core.common.PushMarketingTool
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class PushMarketingToolFactory : Lambda<PushMarketingTool>(2),
  (Scope, DefinitionParameters) -> PushMarketingTool {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): PushMarketingTool =
      createPushMarketingTool(scope.get())
}
