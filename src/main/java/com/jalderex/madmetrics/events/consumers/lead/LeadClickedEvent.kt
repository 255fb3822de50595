package com.jalderex.madmetrics.events.consumers.lead

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.BusinessType
import com.jalderex.madmetrics.model.consumers.LeadIntent
import com.jalderex.madmetrics.model.consumers.LeadSubject
import com.jalderex.madmetrics.model.consumers.LeadType

/**
 * Fired when a user interacts with the lead button.
 *
 * @param leadType the lead's type
 * @param listingId the listing ID
 * @param leadScreen the screen where the lead originated
 * @param leadIntent the intent of the user when interacting with the lead button
 * @param leadId the lead ID
 * @param userName the user's name that triggered the event
 * @param userEmail the user's email that triggered the event
 * @param userPhone the user's phone number that triggered the event
 * @param userMessage the message from the user that triggered the event
 * @param subject the subject of the lead
 * @param advertiserId the advertiser ID
 * @param businessType the listing's business type
 * @param leadOptions the available lead options on card
 */
class LeadClickedEvent(
    private val leadType: LeadType,
    private val listingId: String,
    private val leadScreen: PageCategory,
    private val leadIntent: LeadIntent,
    private val leadId: String? = null,
    private val userName: String = "",
    private val userEmail: String = "",
    private val userPhone: String = "",
    private val userMessage: String = "",
    private val subject: LeadSubject? = null,
    private val advertiserId: String? = null,
    private val businessType: BusinessType? = null,
    private val leadOptions: List<String> = emptyList()
) : Event {

    override val version: EventVersion = EventVersion(8)
    override val name = "LeadClicked"
    override val type = "CLICK"
    /**
     * The contact fields default to empty strings, never null, so all four keys are always present
     * even when the user typed nothing.
     */
    override val dimensions: Map<String, Any>?
        get() {
            return mapOf(
                "name" to userName,
                "email" to userEmail,
                "phone" to userPhone,
                "message" to userMessage
            )
        }
    override val pageCategory: PageCategory = leadScreen
    /**
     * Missing optional values are handled two ways. Subject and businessType fall back to an empty
     * string, while leadId and advertiserId stay null, hence the nullable value type. leadOptions
     * goes into the map as the given list, so an empty list is sent as empty rather than left out.
     */
    override val metrics: Map<String, Any?>?
        get() {
            return mapOf(
                "type" to leadType.value,
                "screen" to leadScreen.value,
                "intent" to leadIntent.value,
                "leadid" to leadId,
                "options" to leadOptions,
                "subject" to subject?.value.orEmpty(),
                "listing_id" to listingId,
                "advertiser_id" to advertiserId,
                "business_type_context" to businessType?.value.orEmpty()
            )
        }
}
