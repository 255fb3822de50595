/*
 * Passes a Facebook token to the account repository and returns its session Observable unchanged,
 * with no validation or error mapping here.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class LoginFacebookInteractor(private val accountRepository: AccountRepository) {
    fun execute(facebookToken: String): Observable<SessionResponse> {
        return accountRepository.loginFacebook(facebookToken)
    }
}
