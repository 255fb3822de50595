/*
 * OkHttp interceptor that rebuilds each outgoing request with device, tracking, content-type and
 * user-agent headers, plus a bearer token when one exists. The builder step is public so
 * subclasses can add headers or swap the URL before proceeding.
 */
package com.jalderex.core.data.datasource.cloud.interceptor

import com.jalderex.core.domain.interactor.account.GetAccessTokenInteractor
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.common.UserAgentInteractor
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

open class DefaultInterceptor(
    private val userAgentInteractor: UserAgentInteractor,
    private val cuidInteractor: GetCUIDInteractor,
    private val accessTokenInteractor: GetAccessTokenInteractor
) : Interceptor {

    fun getDefaultRequestBuilder(request: Request): Request.Builder {
        val requestBuilder = request.newBuilder()
        requestBuilder.url(request.url())
        // Each ID header makes its own call to cuidInteractor.
        requestBuilder.header("X-DeviceId", cuidInteractor.execute())
        requestBuilder.header("X-TrackingId", cuidInteractor.execute())
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("User-Agent", userAgentInteractor.execute())
        // header() replaces any same-named header, but with a null token an Authorization header
        // already on the incoming request is left untouched.
        accessTokenInteractor.execute()?.let {
            requestBuilder.header("Authorization", "Bearer $it")
        }
        return requestBuilder
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(getDefaultRequestBuilder(request).build())
    }
}
