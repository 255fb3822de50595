/*
 * Adds a lowercased User-Agent header to each request when both app name and version are set;
 * otherwise the request is forwarded unchanged.
 */
package com.jalderex.analytics.provider.data.service

import com.jalderex.analytics.provider.config.Config
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(private val config: Config) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request().newBuilder().apply {
            if (config.appName != null && config.appVersion != null) {
                // For example, name "Shop" and version "1.2" give "shop-app-android-1.2".
                val userAgent = "${config.appName}-app-android-${config.appVersion}"
                addHeader("User-Agent", userAgent.toLowerCase())
            }
        }.build().let { chain.proceed(it) }
}
