/*
 * Sends an accepted privacy-terms opt-in to the account repository; every call sends the same
 * fixed payload, accepted true with version "v2", and takes nothing from the caller.
 */
package com.jalderex.core.domain.interactor.account

import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable

class SendLGPDConsentInteractor(
        val accountRepository: AccountRepository
) {
    fun execute(): Observable<Unit> {
        return accountRepository.sendLGPDConsent(
                PrivacyTermsOptIn(
                        accepted = true,
                        version = "v2"
                )
        )
    }
}
