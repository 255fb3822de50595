/*
 * Returns the account repository's access token, possibly null; Koin supplies the repository
 * lazily instead of through the constructor.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.repository.AccountRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetAccessTokenInteractor : KoinComponent {
    private val accountRepository: AccountRepository by inject()

    fun execute(): String? {
        return accountRepository.getAccessToken()
    }
}
