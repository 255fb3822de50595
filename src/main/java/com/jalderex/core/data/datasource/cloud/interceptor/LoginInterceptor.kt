/*
 * Interceptor for login calls: it appends the portal client id and the client secret to the URL as
 * query parameters, then applies the default headers plus X-Account-Client-Id.
 */
package com.jalderex.core.data.datasource.cloud.interceptor

import com.jalderex.core.Client
import com.jalderex.core.domain.interactor.account.GetAccessTokenInteractor
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.common.UserAgentInteractor
import okhttp3.Interceptor
import okhttp3.Response

class LoginInterceptor(
    userAgentInteractor: UserAgentInteractor,
    cuidInteractor: GetCUIDInteractor,
    accessTokenInteractor: GetAccessTokenInteractor,
    val client: Client
) :
    DefaultInterceptor(userAgentInteractor, cuidInteractor, accessTokenInteractor) {

    override fun intercept(chain: Interceptor.Chain): Response {
        val urlBuilder = chain.request().url().newBuilder()
        urlBuilder.apply {
            // addQueryParameter appends rather than replaces, so a URL already holding these names
            // ends up with both copies.
            addQueryParameter("client_id", client.portal.value)
            addQueryParameter("client_secret", client.clientSecret)
        }
        val httpUrl = urlBuilder.build()
        // The default builder copies the original URL, so the extended URL must be set after it to
        // take effect.
        val requestBuilder = getDefaultRequestBuilder(chain.request())
        requestBuilder.header("X-Account-Client-Id", client.portal.value)
        requestBuilder.url(httpUrl)
        return chain.proceed(requestBuilder.build())
    }
}
