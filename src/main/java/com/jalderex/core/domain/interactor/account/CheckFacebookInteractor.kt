package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class CheckFacebookInteractor(private val accountRepository: AccountRepository) {

    fun execute(facebookToken: String): Observable<Unit> {
        // The resume re-emits the same error, so repository failures reach the caller unmapped.
        return accountRepository.checkIfFacebookAccountExists(facebookToken)
            .onErrorResumeNext { error: Throwable ->
                Observable.error<Unit>(error)
            }
    }
}
