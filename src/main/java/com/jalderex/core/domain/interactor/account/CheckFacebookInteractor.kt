/*
 * Asks the repository whether an account exists for a Facebook token and maps a 404 to
 * `FacebookNotExistsException`; success emits `Unit`.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable
import retrofit2.HttpException

class CheckFacebookInteractor(private val accountRepository: AccountRepository) {

    fun execute(facebookToken: String): Observable<Unit> {
        // A 404 means no account is linked to this Facebook sign-in; other failures reach the
        // caller unmapped.
        return accountRepository.checkIfFacebookAccountExists(facebookToken)
            .onErrorResumeNext { error: Throwable ->
                if (error is HttpException && error.code() == 404) {
                    Observable.error<Unit>(AccountException.FacebookNotExistsException())
                } else {
                    Observable.error<Unit>(error)
                }
            }
    }
}
