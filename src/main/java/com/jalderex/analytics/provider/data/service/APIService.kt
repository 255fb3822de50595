/*
 * A Retrofit endpoint that POSTs one event as the body to the relative path events, suspending
 * until the response arrives.
 */
package com.jalderex.analytics.provider.data.service

import com.jalderex.analytics.provider.model.EventData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface APIService {
    @POST("events")
    suspend fun sendEvent(@Body eventData: EventData): Response<ResponseBody>
}
