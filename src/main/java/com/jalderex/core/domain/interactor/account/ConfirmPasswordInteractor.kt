/*
 * Sets a new password with a token after local checks; unlike `ChangePasswordInteractor`, the
 * mismatch check runs before the validity check.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class ConfirmPasswordInteractor(
    private val accountRepository: AccountRepository,
    private val passwordInteractor: ValidatePasswordInteractor
) {

    fun execute(newPassword: String, confirmPassword: String, token: String): Observable<Unit> {
        return when {
            // A mismatched pair gives `NewPasswordMatchesException` even when the password is also
            // invalid; neither failure calls the repository.
            newPassword != confirmPassword -> Observable.error(AccountException.NewPasswordMatchesException())
            !passwordInteractor.execute(newPassword) -> Observable.error(AccountException.PasswordInvalidException())
            else -> accountRepository.confirmPassword(password = newPassword, token = token)
        }
    }
}
