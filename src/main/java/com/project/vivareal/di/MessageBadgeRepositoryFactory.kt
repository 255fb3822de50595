/*
 * Supplies the MessageBadgeRepository that createMessageBadgeRepository returns; it needs no
 * arguments, so neither the scope nor the definition parameters are consulted.
 */
package com.project.vivareal.di

import com.project.vivareal.core.data.MessageBadgeRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MessageBadgeRepositoryFactory : Lambda<MessageBadgeRepository>(2),
  (Scope, DefinitionParameters) -> MessageBadgeRepository {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): MessageBadgeRepository =
      createMessageBadgeRepository()
}
