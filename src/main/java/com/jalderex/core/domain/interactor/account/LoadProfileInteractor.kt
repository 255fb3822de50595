/*
 * Loads the user profile through the repository, but only while a session exists; otherwise it
 * emits an error without calling loadProfile.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.account.response.UserResponse
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class LoadProfileInteractor(private val accountRepository: AccountRepository) {
    fun execute(forceUpdate: Boolean = false): Observable<UserResponse> {
        return if (accountRepository.isLogged()) {
            accountRepository.loadProfile(forceUpdate)
        } else {
            // The missing session is emitted as an error Observable rather than thrown, so callers
            // see it in onError.
            Observable.error(AccountException.UserNotLoggedException())
        }
    }
}
