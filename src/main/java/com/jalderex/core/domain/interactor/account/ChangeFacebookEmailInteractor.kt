/*
 * Checks the new Facebook-linked email locally, then asks the repository to change it, and maps
 * HTTP failures to `AccountException` types. A mismatch with the confirmation is checked first and
 * an invalid format second; neither case calls the repository. A 400 becomes
 * `EmailAlreadyExistsException` carrying the server's error text, and a 422 becomes
 * `EmailNotVerifiedException`. Other codes and non-HTTP errors pass through unchanged.
 */
package com.jalderex.core.domain.interactor.account

import com.google.gson.Gson
import com.jalderex.core.domain.entity.account.FieldErrors
import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.common.ValidateEmailInteractor
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable
import retrofit2.HttpException

class ChangeFacebookEmailInteractor(
    private val validateEmailInteractor: ValidateEmailInteractor,
    private val accountRepository: AccountRepository
) {

    fun execute(email: String, emailConfirm: String, facebookToken: String)
            : Observable<SessionResponse> {
        return when {
            // Because the mismatch check comes first, "a@x" against "b@x" gives
            // `SameEmailException` even if both emails are invalid.
            email != emailConfirm -> Observable.error(AccountException.SameEmailException())
            !validateEmailInteractor.execute(email) ->
                Observable.error(AccountException.EmailInvalidException())
            else -> accountRepository.changeFacebookEmail(
                email,
                facebookToken
            ).onErrorResumeNext { error: Throwable ->
                if (error is HttpException) {
                    val response = error.response()
                    // This reads the error body, which consumes it. An empty, absent or non-JSON
                    // body makes fieldErrors null, and the 400 branch then falls back to "".
                    val fieldErrors = runCatching {
                        Gson().fromJson(response?.errorBody()?.string(), FieldErrors::class.java)
                    }.getOrNull()
                    // A null response makes the code null, so it falls into the else branch and
                    // the original error is re-emitted.
                    when (response?.code()) {
                        400 ->
                            Observable.error<SessionResponse>(
                                AccountException.EmailAlreadyExistsException(
                                    fieldErrors?.error ?: ""
                                )
                            )
                        422 -> Observable.error(
                            AccountException.EmailNotVerifiedException()
                        )
                        else -> Observable.error<SessionResponse>(error)
                    }
                } else {
                    Observable.error<SessionResponse>(error)
                }
            }
        }
    }
}
