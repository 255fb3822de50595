/*
 * Builds the OkHttpClient and Retrofit instances that the Koin module asks for. The two
 * authenticated providers differ only in the interceptor they pass to createOkHttpClient, which
 * adds it as an application interceptor, installs the AuthenticatorInterceptor as OkHttp's
 * authenticator and sets 10 second timeouts. The no-auth provider repeats the timeouts and logging
 * but has neither interceptor nor authenticator. provideRetrofit then wraps any of these clients
 * with a base URL, Gson conversion and RxJava2 call adapters.
 */
package com.jalderex.core.di

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.interceptor.DefaultInterceptor
import com.jalderex.core.data.datasource.cloud.interceptor.LoginInterceptor
import com.jalderex.core.domain.common.AuthenticatorInterceptor
import com.jalderex.core.domain.interactor.account.GetAccessTokenInteractor
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.common.UserAgentInteractor
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkModuleImpl : NetworkModule {
    private fun createOkHttpClient(
        interceptor: Interceptor,
        authenticator: Authenticator,
        debug: Boolean
    ): OkHttpClient {
        // run on the builder applies each setting in turn and returns the result of build(), the
        // finished client.
        return OkHttpClient.Builder().run {
            addInterceptor(interceptor)
            // OkHttp calls the authenticator when a response is 401 Unauthorized, letting it
            // supply a request to retry or null to give up.
            authenticator(authenticator)
            // The 10000 ms limits apply separately to connecting, to each read and to each write,
            // so a slow call can take longer than 10 s in total.
            connectTimeout(10000, TimeUnit.MILLISECONDS)
            readTimeout(10000, TimeUnit.MILLISECONDS)
            writeTimeout(10000, TimeUnit.MILLISECONDS)
            // Body logging is added only when debug is set; as a network interceptor it sees each
            // request as sent on the wire, after the application interceptor has changed it,
            // headers and bodies included.
            if (debug) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                addNetworkInterceptor(loggingInterceptor)
            }
            build()
        }
    }

    override fun provideAccountOkHttpClient(
        userAgentInteractor: UserAgentInteractor,
        getAccessTokenInteractor: GetAccessTokenInteractor,
        authenticatorInterceptor: AuthenticatorInterceptor,
        getCUIDInteractor: GetCUIDInteractor,
        client: Client
    ): OkHttpClient {
        // The account client differs from the default one only in using LoginInterceptor, which is
        // also given the Client.
        return createOkHttpClient(
            LoginInterceptor(
                userAgentInteractor,
                getCUIDInteractor,
                getAccessTokenInteractor,
                client
            ),
            authenticatorInterceptor,
            client.debug
        )
    }

    override fun provideOkHttpClient(
        userAgentInteractor: UserAgentInteractor,
        getAccessTokenInteractor: GetAccessTokenInteractor,
        authenticatorInterceptor: AuthenticatorInterceptor,
        getCUIDInteractor: GetCUIDInteractor,
        client: Client
    ): OkHttpClient {
        return createOkHttpClient(
            DefaultInterceptor(
                userAgentInteractor,
                getCUIDInteractor,
                getAccessTokenInteractor
            ),
            authenticatorInterceptor,
            client.debug
        )
    }

    /**
     * With no interceptor or authenticator here, a 401 response is returned to the caller as is.
     */
    override fun provideOkHttpClientNoAuth(client: Client): OkHttpClient {
        return OkHttpClient.Builder().run {
            connectTimeout(10000, TimeUnit.MILLISECONDS)
            readTimeout(10000, TimeUnit.MILLISECONDS)
            writeTimeout(10000, TimeUnit.MILLISECONDS)
            if (client.debug) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                addNetworkInterceptor(loggingInterceptor)
            }
            build()
        }
    }

    override fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): Retrofit {
        // baseUrl(String) throws IllegalArgumentException for an unparseable URL, and Retrofit
        // rejects a base URL whose path does not end with a slash.
        return Retrofit.Builder().run {
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            // The RxJava2 adapter lets service methods return Observable, Single and similar
            // types, while the Gson converter turns JSON bodies into objects and back.
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            client(okHttpClient)
            build()
        }
    }
}
