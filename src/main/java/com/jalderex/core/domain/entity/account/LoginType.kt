package com.jalderex.core.domain.entity.account

/**
 * value is stored and read back with valueOf, so it is the constant's own name.
 */
enum class LoginType(val value: String) {
    NONE("NONE"),
    EMAIL("EMAIL"),
    FACEBOOK("FACEBOOK"),
    GOOGLE("GOOGLE")
}
