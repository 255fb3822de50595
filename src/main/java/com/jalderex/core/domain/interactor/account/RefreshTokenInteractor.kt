/*
 * Asks the repository for a refreshed session synchronously and passes on a possibly null
 * SessionResponse; the repository is injected lazily by Koin.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.repository.AccountRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshTokenInteractor : KoinComponent {
    val accountRepository: AccountRepository by inject()

    fun execute(): SessionResponse? {
        return accountRepository.refreshToken()
    }
}
