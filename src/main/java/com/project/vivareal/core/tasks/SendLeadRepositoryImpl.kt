/*
 * Implements SendLeadRepository by passing every lead detail to a new SendLeadsTask and sending
 * the lead through its sendBackgroundLead.
 */
package com.project.vivareal.core.tasks

import android.content.Context
import com.project.vivareal.core.analytics.enums.LeadSubjectOption
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property

class SendLeadRepositoryImpl : SendLeadRepository {
    override fun sendLead(
        context: Context,
        lead: Lead,
        property: Property,
        screenSource: ScreenOption,
        leadSubjectOption: LeadSubjectOption?,
        phoneCall: String?,
        type: String,
        buttonSource: String,
        isLastProperty: Boolean,
        preferedContact: String,
        isScheduling: Boolean
    ) {
        // A new task is built for each call, so no state carries over between leads.
        SendLeadsTask(context, property, screenSource, leadSubjectOption, phoneCall, type, buttonSource, isLastProperty, preferedContact, isScheduling).sendBackgroundLead(lead)
    }
}
