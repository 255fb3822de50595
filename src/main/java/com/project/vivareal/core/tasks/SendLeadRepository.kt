/*
 * Declares the single call that sends a lead, carrying the screen, button and subject context with
 * it.
 */
package com.project.vivareal.core.tasks

import android.content.Context
import com.project.vivareal.core.analytics.enums.LeadSubjectOption
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property

/**
 * Sends a lead in the background.
 */
interface SendLeadRepository {
    /**
     * LeadDispatcherActivity passes a PreferredContact name as preferedContact and false as
     * isScheduling; the subject and the phone call may be null.
     */
    fun sendLead(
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
    )
}
