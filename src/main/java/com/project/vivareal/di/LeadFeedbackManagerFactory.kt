/*
 * Supplies the LeadFeedbackManager that createLeadFeedbackManager returns; that function takes no
 * arguments, so the scope and the definition parameters are ignored.
 */
package com.project.vivareal.di

import com.project.vivareal.manager.LeadFeedbackManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LeadFeedbackManagerFactory : Lambda<LeadFeedbackManager>(2),
  (Scope, DefinitionParameters) -> LeadFeedbackManager {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): LeadFeedbackManager =
      createLeadFeedbackManager()
}
