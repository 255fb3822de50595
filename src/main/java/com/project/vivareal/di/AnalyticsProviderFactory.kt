/*
 * Builds the AnalyticsProvider through createAnalyticsProvider from the Android Context registered
 * with Koin; resolution fails if Koin was started without one, and params is ignored.
 */
package com.project.vivareal.di

import com.jalderex.analytics.provider.AnalyticsProvider
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class AnalyticsProviderFactory : Lambda<AnalyticsProvider>(2),
  (Scope, DefinitionParameters) -> AnalyticsProvider {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): AnalyticsProvider =
      createAnalyticsProvider(scope.androidContext())
}
