/*
 * Turns the given Client into a UserAgentInteractor by wrapping it in UserAgentInteractorImpl,
 * with no other dependencies.
 */
package com.jalderex.core.di

import com.jalderex.core.Client
import com.jalderex.core.domain.interactor.common.UserAgentInteractor
import com.jalderex.core.domain.interactor.common.UserAgentInteractorImpl

class DomainModuleImpl: DomainModule {

    override fun provideUserAgentInteractor(client: Client): UserAgentInteractor {
        return UserAgentInteractorImpl(client)
    }
}
