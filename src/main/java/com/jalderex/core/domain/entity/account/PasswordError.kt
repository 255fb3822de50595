/*
 * A Throwable whose message and error string Gson parses from the matching JSON fields.
 */
package com.jalderex.core.domain.entity.account

import com.google.gson.annotations.SerializedName

class PasswordError(
    @SerializedName("message") override val message: String,
    @SerializedName("error") val error: String
) : Throwable()
