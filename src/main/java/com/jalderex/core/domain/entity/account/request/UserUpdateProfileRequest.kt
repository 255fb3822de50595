package com.jalderex.core.domain.entity.account.request

/**
 * Null fields are left out of the body and keep their stored values.
 */
data class UserUpdateProfileRequest(
    val name: String?,
    val emails: List<String>? = null,
    val devices: List<String>? = null,
    val phones: List<String?>? = null
)
