/*
 * Answers whether a user is logged in, as judged by the account repository.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.repository.AccountRepository

class LoggedInteractor(private val accountRepository: AccountRepository) {
    fun execute(): Boolean {
        return accountRepository.isLogged()
    }
}
