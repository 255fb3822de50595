/*
 * Records consent and its version, which is "v2" unless set otherwise.
 */
package com.jalderex.core.domain.entity.lead

data class PrivacyTermsOptIn(val accepted: Boolean, val version: String? = "v2")
