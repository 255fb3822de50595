/*
 * Gives code that cannot use constructor injection, including Java callers through @JvmStatic,
 * access to singletons managed by Koin. Each property is resolved lazily on its first read, so
 * Koin must be started before any of them is touched.
 */
package com.project.vivareal.core.common

import android.content.Context

import com.jalderex.core.domain.interactor.events.SendLeadInteractor
import com.project.vivareal.analytics.Analytics

import org.koin.java.KoinJavaComponent.inject

object VivaApplicationProxy {
    val contextInstance: Context by inject(Context::class.java)
    val analyticsManagerInstance: IAnalyticsManager by inject(IAnalyticsManager::class.java)
    @JvmStatic
    val sendLeadInteractor: SendLeadInteractor by inject(SendLeadInteractor::class.java)
    @JvmStatic
    val systemPreferences: SystemPreferences by inject(SystemPreferences::class.java)
    @JvmStatic
    val analytics: Analytics by inject(Analytics::class.java)
}
