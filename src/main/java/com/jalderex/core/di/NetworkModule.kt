/*
 * Declares how the app's HTTP clients and Retrofit instances are built, and registers them in a
 * Koin module. getModule wires each definition to the abstract provide methods, so an implementing
 * class chooses the interceptors and settings while this interface fixes which client backs which
 * base URL. The user interest, aldo and glue services share the default OkHttpClient, the account
 * service gets its own client, and the glossary, filter rules and public storage endpoints use a
 * client without auth. All definitions are factories, so every injection builds a fresh instance.
 */
package com.jalderex.core.di

import com.jalderex.core.Client
import com.jalderex.core.domain.common.AuthenticatorInterceptor
import com.jalderex.core.domain.interactor.account.GetAccessTokenInteractor
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.common.UserAgentInteractor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

interface NetworkModule {

    fun provideOkHttpClient(
        userAgentInteractor: UserAgentInteractor,
        getAccessTokenInteractor: GetAccessTokenInteractor,
        authenticatorInterceptor: AuthenticatorInterceptor,
        getCUIDInteractor: GetCUIDInteractor,
        client: Client
    ): OkHttpClient

    fun provideAccountOkHttpClient(
        userAgentInteractor: UserAgentInteractor,
        getAccessTokenInteractor: GetAccessTokenInteractor,
        authenticatorInterceptor: AuthenticatorInterceptor,
        getCUIDInteractor: GetCUIDInteractor,
        client: Client
    ): OkHttpClient

    fun provideOkHttpClientNoAuth(
        client: Client
    ): OkHttpClient

    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): Retrofit

    /**
     * Each get() inside a factory is resolved from the Koin container at injection time, so the
     * interactors, the Client and the named base URL strings have to be defined in some loaded
     * module or resolution fails.
     */
    fun getModule() = module {
        // Unqualified OkHttpClient definition; the named Retrofit factories for user interest,
        // aldo and glue fetch it with get<OkHttpClient>(), so changing it changes their traffic
        // too.
        factory {
            provideOkHttpClient(
                userAgentInteractor = get(),
                getAccessTokenInteractor = get(),
                authenticatorInterceptor = get(),
                getCUIDInteractor = get(),
                client = get()
            )
        }
        // Unqualified Retrofit definition: injecting Retrofit with no qualifier yields this
        // account client pointed at account_url, not any of the named ones.
        factory {
            val clientAccount = provideAccountOkHttpClient(
                userAgentInteractor = get(),
                getAccessTokenInteractor = get(),
                authenticatorInterceptor = get(),
                getCUIDInteractor = get(),
                client = get()
            )
            provideRetrofit(clientAccount, get(named("account_url")))
        }

        // Named qualifiers keep these Retrofit definitions apart; consumers must request them with
        // the same companion constants.
        factory(named(RETROFIT_USER_INTEREST)) {
            val okHttpClient = get<OkHttpClient>()
            provideRetrofit(
                okHttpClient = okHttpClient,
                baseUrl = get(named("user_interest_url"))
            )
        }

        factory(named(RETROFIT_ALDO)) {
            val aldoRetrofit = get<OkHttpClient>()
            provideRetrofit(
                okHttpClient = aldoRetrofit,
                baseUrl = get(named("aldo_url"))
            )
        }

        factory(named(RETROFIT_GLUE)) {
            val aldoRetrofit = get<OkHttpClient>()
            provideRetrofit(
                okHttpClient = aldoRetrofit,
                baseUrl = get(named("glue_url"))
            )
        }

        // Glossary, filter rules and public storage use the client built without the interceptor
        // and authenticator that the other clients get.
        factory(named(RETROFIT_GLOSSARY)) {
            val okHttpClient = provideOkHttpClientNoAuth(get())
            provideRetrofit(
                okHttpClient = okHttpClient,
                baseUrl = get(named("glossary_url"))
            )
        }

        factory(named(RETROFIT_FILTER_RULES)) {
            val okHttpClient = provideOkHttpClientNoAuth(get())
            provideRetrofit(
                okHttpClient = okHttpClient,
                baseUrl = get(named("filter_rules_url"))
            )
        }

        factory(named(RETROFIT_FIREBASE_PUBLIC_STORAGE)) {
            val okHttpClient = provideOkHttpClientNoAuth(get())
            provideRetrofit(
                okHttpClient = okHttpClient,
                baseUrl = get(named("firebase_public_storage"))
            )
        }
    }

    /**
     * Qualifier names for the Retrofit definitions; they are plain strings, so two equal values
     * would clash in Koin.
     */
    companion object {
        const val RETROFIT_USER_INTEREST = "retrofit_user_interest"
        const val RETROFIT_ALDO = "retrofit_aldo"
        const val RETROFIT_GLUE = "retrofit_glue"
        const val RETROFIT_GLOSSARY = "retrofit_glossary"
        const val RETROFIT_FILTER_RULES = "retrofit_filter_rules"
        const val RETROFIT_FIREBASE_PUBLIC_STORAGE = "retrofit_firebase_public_storage"
    }
}
