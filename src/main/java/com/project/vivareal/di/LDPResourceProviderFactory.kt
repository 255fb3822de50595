/*
 * Binds LDPResourceProvider to an LDPResourceProviderImpl built on the Android Context registered
 * with Koin, so callers see only the interface type.
 */
package com.project.vivareal.di

import com.project.vivareal.core.ui.viewModels.LDPResourceProvider
import com.project.vivareal.core.ui.viewModels.LDPResourceProviderImpl
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LDPResourceProviderFactory : Lambda<LDPResourceProvider>(2),
    Function2<Scope, DefinitionParameters, LDPResourceProvider> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LDPResourceProvider {
        return LDPResourceProviderImpl(scope.androidContext())
    }

    companion object {
        /**
         * One shared factory object; the class keeps no fields, so a single instance serves every
         * lookup.
         */
        val instance = LDPResourceProviderFactory()
    }
}
