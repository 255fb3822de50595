package com.jalderex.core.data.datasource.cloud.events

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LeadCloudRepository {

    /**
     * The body is a Lead as JSON. The answer carries the new lead's id in the Lead-Id header.
     */
    @POST("v1/leads")
    fun sendLead(
        @Body body: JsonObject,
        @Header("X-Fingerprint") fingerprint: String
    ): Single<Response<Unit>>
}
