package com.jalderex.madmetrics.model.consumers

/**
 * An enum representing the possible lead type field values
 *
 * @property value the lead type field string representation
 */
enum class LeadType(val value: String) {
    /**
     * Every value here equals its constant name, unlike the spaced values elsewhere.
     */
    PHONE("PHONE"),
    EMAIL("EMAIL"),
    CHAT("CHAT"),
    WHATSAPP("WHATSAPP")
}
