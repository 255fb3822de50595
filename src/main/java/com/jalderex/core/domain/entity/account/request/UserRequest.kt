/*
 * Sign-up body for AccountCloudRepository.signUp; the privacy opt-in can be set after
 * construction.
 */
package com.jalderex.core.domain.entity.account.request

import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn

data class UserRequest(
    val name: String,
    val email: String,
    val password: String,
    var privacyTermsOptIn: PrivacyTermsOptIn? = null
)
