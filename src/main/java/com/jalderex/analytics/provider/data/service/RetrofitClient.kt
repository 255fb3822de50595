/*
 * Builds the Retrofit API service for one Config, rejecting a null or empty base URL at
 * construction. The OkHttp client and the service are created lazily on first use of apiService,
 * and every request passes through the User-Agent interceptor.
 */
package com.jalderex.analytics.provider.data.service

import com.jalderex.analytics.provider.config.Config
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitClient(
    private val config: Config
) {

    private val httpClient: OkHttpClient by lazy {
        return@lazy OkHttpClient.Builder().run {
            addInterceptor(UserAgentInterceptor(config))
            build()
        }
    }

    /**
     * Runs before either lazy value can be read, so a bad URL fails at construction.
     */
    init {
        if (config.baseUrl.isNullOrEmpty()) {
            throw IllegalArgumentException("Invalid url. The source url should not be null or empty.")
        }
    }

    val apiService: APIService by lazy {
        val httpClient = Retrofit.Builder().run {
            // This refers to the lazy field, because the local of the same name is not yet in
            // scope.
            client(httpClient)
            addConverterFactory(GsonConverterFactory.create())
            baseUrl(config.baseUrl)
            build()
        }
        return@lazy httpClient.create(APIService::class.java)
    }

}
