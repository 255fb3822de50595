/*
 * Delegates logout to the account repository and returns its Observable as is, with no extra
 * handling.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class LogoutInteractor(private val accountRepository: AccountRepository) {
    fun execute(): Observable<Unit> {
        return accountRepository.logout()
    }
}
