/*
 * Starts Koin with the application context, then registers the application and account modules.
 */
package com.project.vivareal

import android.app.Application
import com.project.vivareal.di.AccountModuleImpl
import com.project.vivareal.di.ApplicationModuleImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

object KoinInitializer {
    @JvmStatic
    fun initialize(application: Application) {
        startKoin {
            androidContext(application)
        }

        // Loading needs the Koin context started above; calling initialize twice throws, since
        // startKoin refuses a second start.
        loadKoinModules(
            listOf(
                ApplicationModuleImpl().module(),
                AccountModuleImpl().module()
            )
        )
    }
}
