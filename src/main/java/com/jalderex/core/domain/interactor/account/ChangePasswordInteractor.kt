/*
 * Validates a password change locally before calling the repository, and turns a server 403 into
 * `CurrentPasswordInvalidException`. Validity is checked first, then whether the confirmation
 * matches, then whether the new password equals the current one.
 */
package com.jalderex.core.domain.interactor.account

import com.google.gson.Gson
import com.jalderex.core.domain.entity.account.PasswordError
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable
import retrofit2.HttpException
import java.net.HttpURLConnection

class ChangePasswordInteractor(
    private val accountRepository: AccountRepository,
    private val validatePasswordInteractor: ValidatePasswordInteractor
) {

    fun execute(currentPassword: String, newPassword: String, confirmPassword: String): Observable<Unit> =
        when {
            // Order matters: an invalid new password whose confirmation also differs gives
            // `PasswordInvalidException`, not `NewPasswordMatchesException`.
            !validatePasswordInteractor.execute(newPassword) ->
                Observable.error(AccountException.PasswordInvalidException())
            newPassword != confirmPassword -> Observable.error(AccountException.NewPasswordMatchesException())
            currentPassword == newPassword -> Observable.error(AccountException.SamePasswordException())
            else -> accountRepository.changePassword(currentPassword, newPassword)
                .onErrorResumeNext { error: Throwable ->
                    if (error is HttpException) {
                        val response = error.response()
                        // The error body can be read only once; an absent, empty or non-JSON body
                        // makes passwordError null.
                        val passwordError = runCatching {
                            Gson().fromJson(response?.errorBody()?.string(), PasswordError::class.java)
                        }.getOrNull()
                        when (response?.code()) {
                            // The server's message is used when it is present; otherwise the
                            // no-argument exception is raised.
                            HttpURLConnection.HTTP_FORBIDDEN -> Observable.error<Unit>(
                                passwordError?.error?.let { AccountException.CurrentPasswordInvalidException(it) }
                                    ?: AccountException.CurrentPasswordInvalidException()
                            )
                            else -> Observable.error<Unit>(error)
                        }
                    } else {
                        Observable.error<Unit>(error)
                    }
                }
        }
}
