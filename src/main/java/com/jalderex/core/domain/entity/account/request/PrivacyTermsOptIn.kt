package com.jalderex.core.domain.entity.account.request

data class PrivacyTermsOptIn(
    val accepted: Boolean,
    val version: String
)
