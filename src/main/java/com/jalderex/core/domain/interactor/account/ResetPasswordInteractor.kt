/*
 * Requests a password reset for an email, but only after that email passes validation.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.common.ValidateEmailInteractor
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class ResetPasswordInteractor(
    private val accountRepository: AccountRepository,
    private val validateEmailInteractor: ValidateEmailInteractor
) {

    fun execute(email: String): Observable<Unit> {
        // An invalid email becomes an EmailInvalidException error Observable, so the repository is
        // never called and subscribers see the failure in onError.
        return if (!validateEmailInteractor.execute(email))
            Observable.error(AccountException.EmailInvalidException())
        else
            accountRepository.resetPassword(email)
    }
}
