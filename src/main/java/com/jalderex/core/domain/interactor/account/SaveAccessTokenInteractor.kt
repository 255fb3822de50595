/*
 * Hands a token to the account repository for saving and returns whatever nullable string it gives
 * back.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.repository.AccountRepository

class SaveAccessTokenInteractor(
    val accountRepository: AccountRepository
) {
    fun execute(token: String): String? {
        return accountRepository.saveAccessToken(token)
    }
}
