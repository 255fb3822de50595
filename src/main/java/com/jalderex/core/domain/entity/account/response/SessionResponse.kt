/*
 * Carries the fields of a token response; Gson maps the snake_case JSON keys onto camelCase
 * properties through @SerializedName, while jti and scope match by property name.
 */
package com.jalderex.core.domain.entity.account.response

import com.google.gson.annotations.SerializedName

data class SessionResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("expires_in")
    val expiresIn: Long?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("token_type")
    val tokenType: String?,
    val jti: String?,
    val scope: String?
)
