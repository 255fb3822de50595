/*
 * Supplies the FeedbackRepository from createFeedbackRepository, which takes no arguments, so
 * neither the scope nor the definition parameters affect the result.
 */
package com.project.vivareal.di

import com.project.vivareal.core.data.FeedbackRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class FeedbackRepositoryFactory : Lambda<FeedbackRepository>(2),
  (Scope, DefinitionParameters) -> FeedbackRepository {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): FeedbackRepository =
      createFeedbackRepository()
}
