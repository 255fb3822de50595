/*
 * Outcome of one API call: success, network failure, or error with optional code and message.
 */
package com.jalderex.analytics.provider.data.model

internal sealed class ResultWrapper() {
    object Success : ResultWrapper()
    object NetworkError : ResultWrapper()
    data class GenericError(val code: Int? = null, val error: String? = null) : ResultWrapper()
}
