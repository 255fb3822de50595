package com.jalderex.core.data.repository

import com.google.gson.JsonObject
import com.jalderex.core.data.datasource.cloud.events.LeadCloudRepository
import com.jalderex.core.domain.repository.LeadRepository
import io.reactivex.Single

class LeadRepositoryImpl(private val cloudRepository: LeadCloudRepository) : LeadRepository {

    /**
     * The response body is ignored; only the Lead-Id header is emitted, or an empty string when
     * that header is absent.
     */
    override fun sendLead(body: JsonObject, fingerprint: String): Single<String> {
        return cloudRepository.sendLead(body, fingerprint)
            .map {
                var leadId: String = ""
                if (it.headers().get("Lead-Id") != null) {
                    leadId = it.headers().get("Lead-Id")!!
                }
                leadId
            }
    }
}
