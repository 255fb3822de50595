package com.jalderex.core.domain.repository

import com.google.gson.JsonObject
import io.reactivex.Single

interface LeadRepository {
    /**
     * Emits the id the server gives the lead.
     */
    fun sendLead(body: JsonObject, fingerprint: String): Single<String>
}
