/*
 * Signs in with Google in two steps: a check on the token decides, through flatMap, between a
 * plain login and confirming the given email.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class LoginGoogleInteractor(private val accountRepository: AccountRepository) {
    fun execute(googleToken: String, email: String): Observable<SessionResponse> {
        // An error from the existence check reaches subscribers without either branch running.
        return accountRepository.checkIfGoogleAccountExists(googleToken)
            .flatMap { googleAccountExists: Boolean ->
                if (googleAccountExists) accountRepository.loginGoogle(googleToken)
                else accountRepository.confirmGoogleEmail(email, googleToken)
            }
    }
}
