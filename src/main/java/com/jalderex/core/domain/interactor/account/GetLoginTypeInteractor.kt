/*
 * Reads the stored login type straight from the local account repository, with no remote call or
 * default applied here.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.domain.entity.account.LoginType

class GetLoginTypeInteractor(
    private val localRepository: AccountLocalRepository
) {
    fun execute(): LoginType {
        return localRepository.loginType
    }
}
