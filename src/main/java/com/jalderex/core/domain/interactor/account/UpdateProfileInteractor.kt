/*
 * Forwards a profile update request straight to the account repository and returns its Observable
 * of the user response, with no validation or error mapping added.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.account.request.UserUpdateProfileRequest
import com.jalderex.core.domain.entity.account.response.UserResponse
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class UpdateProfileInteractor(
    private val accountRepository: AccountRepository
) {
    fun execute(request: UserUpdateProfileRequest): Observable<UserResponse> {
        return accountRepository.updateProfile(request)
    }
}
