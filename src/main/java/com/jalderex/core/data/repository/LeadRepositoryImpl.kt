package com.jalderex.core.data.repository

import com.google.gson.JsonObject
import com.jalderex.core.data.datasource.cloud.events.LeadCloudRepository
import com.jalderex.core.domain.repository.LeadRepository
import io.reactivex.Single
import retrofit2.HttpException

class LeadRepositoryImpl(private val cloudRepository: LeadCloudRepository) : LeadRepository {

    /**
     * The response body is ignored; only the Lead-Id header is emitted, or an empty string when
     * that header is absent. A refused lead is an HttpException with the API's answer.
     */
    override fun sendLead(body: JsonObject, fingerprint: String): Single<String> {
        return cloudRepository.sendLead(body, fingerprint)
            .map {
                if (!it.isSuccessful) throw HttpException(it)
                var leadId: String = ""
                if (it.headers().get("Lead-Id") != null) {
                    leadId = it.headers().get("Lead-Id")!!
                }
                leadId
            }
    }
}
