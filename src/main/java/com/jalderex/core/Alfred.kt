/*
 * Sets the library up in Koin. init registers the given Client as a factory, then loads the
 * domain, data and network modules in one call. registerContextProvider lets a caller put in its
 * own coroutine contexts at any time.
 */
package com.jalderex.core

import com.jalderex.core.di.DataModuleImpl
import com.jalderex.core.di.DataModuleKoinModule
import com.jalderex.core.di.DomainModuleImpl
import com.jalderex.core.di.NetworkModuleImpl
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

object Alfred {

    internal var isInDebugMode: Boolean = false

    fun init(client: Client) {
        val dataModuleImpl = DataModuleImpl()
        val domainModuleImpl = DomainModuleImpl()
        val networkModuleImpl = NetworkModuleImpl()

        loadKoinModules(module {
            // The lambda captures client, so each resolution returns that same instance even
            // though it is declared as a factory.
            factory { client }
        })

        loadKoinModules(
            listOf(
                domainModuleImpl.module,
                module(moduleDeclaration = DataModuleKoinModule(dataModuleImpl)),
                networkModuleImpl.getModule()
            )
        )
    }

    fun registerContextProvider(contextProvider: AlfredContextProvider) {
        loadKoinModules(module {
            // override = true lets a later provider replace an earlier definition instead of
            // clashing with it as a duplicate.
            factory<AlfredContextProvider>(override = true) { contextProvider }
        })
    }
}
