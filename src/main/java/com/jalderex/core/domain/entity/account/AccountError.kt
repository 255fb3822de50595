/*
 * A Throwable carrying the description that Gson parses from the error_description field.
 */
package com.jalderex.core.domain.entity.account

import com.google.gson.annotations.SerializedName

class AccountError(
    @SerializedName("error_description") val description: String
) : Throwable()
