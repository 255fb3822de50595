/*
 * Validates email and password locally, then logs in through the repository and maps certain HTTP
 * error bodies to typed account exceptions. Validation failures return error Observables before
 * any repository call. On an HttpException the error body is parsed as AccountError JSON, and its
 * status code and description text select the exception.
 */
package com.jalderex.core.domain.interactor.account

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jalderex.core.domain.entity.account.AccountError
import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.common.ValidateEmailInteractor
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.HttpException
import retrofit2.Response

class LoginInteractor(
    private val accountRepository: AccountRepository,
    private val validateEmailInteractor: ValidateEmailInteractor,
    private val passwordInteractor: ValidatePasswordInteractor
) {
    fun execute(email: String, password: String): Observable<SessionResponse> {
        // Email is checked before password, so input that fails both reports
        // EmailInvalidException.
        if (!validateEmailInteractor.execute(email))
            return Observable.error(AccountException.EmailInvalidException())

        if (!passwordInteractor.execute(password, 6))
            return Observable.error(AccountException.PasswordInvalidException())

        return accountRepository.login(email, password).onErrorResumeNext(Function { throwable ->
            if (throwable is HttpException){
                val response: Response<*>? = throwable.response()
                val gson = Gson()
                // string() consumes the body, so it can be read only this once.
                val errorResponseString = response?.errorBody()?.string()
                // Malformed JSON gives null here, and so does a null body, which skips the code
                // matching.
                val accountError: AccountError? = try {
                    gson.fromJson(errorResponseString, AccountError::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                // Matching is by substring of the description: a 400 containing "Bad credentials"
                // becomes CredentialsExceptions, while a 400 with other text, or a 403, keeps the
                // original error.
                if (accountError != null) when (response?.code()) {
                    400 -> {
                        if (accountError.description.contains("Bad credentials")){
                            return@Function Observable.error(AccountException.CredentialsExceptions(accountError.description))
                        }
                    }
                    401 -> {
                        // The temporary-password phrase is checked first, so a description
                        // containing both phrases maps to TemporaryPasswordMatchesException.
                        if (accountError.description.contains("temporary-password-matches")){
                            return@Function Observable.error(AccountException.TemporaryPasswordMatchesException(accountError.description))
                        }
                        else if (accountError.description.contains("not verified")){
                            return@Function Observable.error(AccountException.EmailNotVerifiedException(accountError.description))
                        }
                    }
                }
            }
            // Reached for non-HTTP errors, unparsable bodies and unmatched codes or descriptions;
            // the original throwable passes on unchanged.
            Observable.error(throwable)
        })
    }
}
