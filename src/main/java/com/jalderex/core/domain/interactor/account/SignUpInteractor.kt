/*
 * Validates a sign-up request and passes it to the account repository, turning failures into
 * AccountException errors on the returned Observable. The name, email and password checks run when
 * execute is called, before anything subscribes. A request that fails a check gets an error
 * Observable and never reaches the repository. A valid request is stamped with a privacy-terms
 * opt-in and sent. HTTP errors from the repository are mapped, and all other errors pass through
 * unchanged.
 */
package com.jalderex.core.domain.interactor.account

import com.google.gson.Gson
import com.jalderex.core.domain.entity.account.FieldErrors
import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.common.ValidateEmailInteractor
import com.jalderex.core.domain.interactor.common.ValidateNameInteractor
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable
import kotlin.Unit
import retrofit2.HttpException

class SignUpInteractor(
    private val accountRepository: AccountRepository,
    private val validateEmailInteractor: ValidateEmailInteractor,
    private val validatePasswordInteractor: ValidatePasswordInteractor,
    private val validateNameInteractor: ValidateNameInteractor
) {
    fun execute(request: UserRequest): Observable<Unit> {
        // Checks run in the order name, email, password, and the first one that fails decides the
        // only exception reported. For example, a bad name and a bad email give just
        // NameInvalidException.
        if (!validateNameInteractor.execute(request.name)) {
            return Observable.error(AccountException.NameInvalidException())
        }
        if (!validateEmailInteractor.execute(request.email)) {
            return Observable.error(AccountException.EmailInvalidException())
        }
        if (!validatePasswordInteractor.execute(request.password)) {
            return Observable.error(AccountException.PasswordInvalidException())
        }

        // This changes the caller's own request object before sending, so every request that
        // reaches signUp carries the opt-in.
        request.privacyTermsOptIn = PrivacyTermsOptIn(true, "v2")

        return accountRepository.signUp(request).onErrorResumeNext { throwable: Throwable ->
            if (throwable is HttpException) {
                val errorResponse = throwable.response()
                // Reading errorBody() consumes the response body. runCatching turns any read or
                // parse failure into a null body instead of a new error.
                val body = runCatching {
                    Gson().fromJson(errorResponse?.errorBody()?.string(), FieldErrors::class.java)
                }.getOrNull()
                // HTTP 400 becomes EmailAlreadyExistsException with the body's error text, or ""
                // if it has none or is not JSON. Other codes give null, and the elvis below re-emits the original
                // error.
                when {
                    errorResponse?.code() == 400 -> Observable.error(
                        AccountException.EmailAlreadyExistsException(
                            body?.error
                                ?: ""
                        )
                    )
                    else -> null
                }
            } else {
                Observable.error(throwable)
            } ?: Observable.error<Unit>(throwable)
        }
    }

}
