/*
 * Builds a Koin module with two singletons: a MadMetrics built from a click-stream provider and
 * two third-party providers, and an Analytics that receives that MadMetrics.
 */
package com.project.vivareal.analytics.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

interface AnalyticsModule {
    fun createModule(
        userId: String?,
        anonymousId: String,
        version: String
    ) = module {
        single {
            // get() resolves the MadMetrics single declared below when this single is first
            // created.
            createAnalytics(get(), userId, anonymousId)
        }

        single {
            val clickStreamProvider = createClickStreamProvider(androidContext(), version)
            val thirdPartyProviders = createThirdPartyProviders(androidContext())
            createMadMetrics(clickStreamProvider, thirdPartyProviders, userId, anonymousId)
        }
    }
}
