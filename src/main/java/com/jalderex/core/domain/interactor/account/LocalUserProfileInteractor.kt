/*
 * Returns the user held by the local account repository, or null when it holds none; nothing is
 * fetched here.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.domain.entity.account.response.UserResponse

class LocalUserProfileInteractor(private val accountRepository: AccountLocalRepository) {
    fun execute(): UserResponse? {
        return accountRepository.user
    }
}
