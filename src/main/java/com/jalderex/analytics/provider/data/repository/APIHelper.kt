/*
 * Runs a Retrofit call on a given dispatcher and turns its outcome into a ResultWrapper, so thrown
 * errors come back to the caller as values rather than exceptions.
 */
package com.jalderex.analytics.provider.data.repository

import com.jalderex.analytics.provider.data.model.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * IOException means the request never completed at transport level, so it maps to NetworkError;
 * HttpException keeps its status code and message.
 */
private fun Throwable.errorFromThrowable(): ResultWrapper = when (this) {
    is IOException -> ResultWrapper.NetworkError
    is HttpException -> ResultWrapper.GenericError(code(), message())
    else -> ResultWrapper.GenericError(null, message)
}

internal suspend fun safeApiCall(
    dispatcher: CoroutineDispatcher,
    apiCall: suspend () -> Response<ResponseBody>
): ResultWrapper = withContext(dispatcher) {
    return@withContext try {
        val response: Response<ResponseBody> = apiCall.invoke()
        // Non-2xx responses do not throw, so they become GenericError with the status and its
        // message; for example, a 404 gives GenericError(404, ...).
        if (response.isSuccessful) ResultWrapper.Success
        else ResultWrapper.GenericError(response.code(), response.message())
    } catch (throwable: Throwable) {
        throwable.errorFromThrowable()
    }
}
