/*
 * Creates API interfaces from one shared Retrofit instance built on the first create call. The
 * base URL comes from the Context registered in Koin, so Koin must be started before then. Bodies
 * are parsed by Gson, and calls may return RxJava 2 types.
 */
package com.jalderex.scheduler

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitService {

    /**
     * The trailing 'Z' is a literal, so no zone is read from it; the formatter's default zone is
     * used.
     */
    private val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        .create()

    fun <T> create(klass: Class<T>): T {
        return instance.create(klass)
    }

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    private val instance: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(KoinJavaComponent.get(Context::class.java).getString(R.string.backend_url))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }

}
