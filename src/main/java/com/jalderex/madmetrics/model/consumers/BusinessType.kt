package com.jalderex.madmetrics.model.consumers

/**
 * Enum representing a BusinessType
 *
 * @property value the business type string representation
 */
enum class BusinessType(val value: String) {
    SALE("SALE"),
    RENTAL("RENTAL"),
    /**
     * NONE carries an empty string, which Filter.toMap sends as business_type.
     */
    NONE("")
}
