/*
 * Holds two mutable identifiers, each of which may be null.
 */
package com.jalderex.madmetrics.model.common

data class UserData(
    var userId: String?,
    var anonymousId: String?
)
