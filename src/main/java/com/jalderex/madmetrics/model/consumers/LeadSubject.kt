package com.jalderex.madmetrics.model.consumers

/**
 * An enum representing the possible lead subject values
 *
 * @property value the subject string representation
 */
enum class LeadSubject(val value: String) {
    GALLERY("GALLERY"),
    PANEL("PANEL"),
    /**
     * The value has a space where the constant name has an underscore, so use value.
     */
    ACTION_BAR("ACTION BAR"),
    BUTTON("BUTTON"),
    FULL_ADDRESS_ON_MAP("FULL ADDRESS ON MAP")
}
