/*
 * Reports whether the local account repository flags the current login as a Facebook one.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.data.datasource.local.account.AccountLocalRepository

class IsFacebookLoginInteractor(private val localRepository: AccountLocalRepository) {
    fun execute() : Boolean{
        return localRepository.isFacebookLogin
    }
}
