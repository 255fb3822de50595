/*
 * Sends an email confirmation token to the repository; its error handler re-emits each failure as
 * the same error.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class ConfirmEmailInteractor(private val accountRepository: AccountRepository) {

    fun execute(token: String): Observable<Unit> {
        return accountRepository.confirmEmail(token).onErrorResumeNext { error: Throwable ->
            Observable.error<Unit>(error)
        }
    }
}
