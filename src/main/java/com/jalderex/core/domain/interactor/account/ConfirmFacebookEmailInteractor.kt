/*
 * Passes the email and Facebook token straight to the repository and returns its session stream,
 * with no validation or error mapping.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class ConfirmFacebookEmailInteractor(private val accountRepository: AccountRepository) {

    fun execute(email: String, facebookToken: String): Observable<SessionResponse> {
        return accountRepository.confirmFacebookEmail(
            email, facebookToken
        )
    }
}
