package com.jalderex.madmetrics.model.consumers

/**
 * An enum representing the possible lead intent field values
 *
 * @property value the lead intent field string representation
 */
enum class LeadIntent(val value: String) {
    /**
     * Values use spaces where the constant names use underscores, so emit value, not name.
     */
    SEE_PHONE("SEE PHONE"),
    ANSWERS_REQUEST("ANSWERS REQUEST"),
    APPOINTMENT_REQUEST("APPOINTMENT REQUEST"),
    WHATSAPP_APPOINTMENT_REQUEST("WHATSAPP APPOINTMENT REQUEST")
}
