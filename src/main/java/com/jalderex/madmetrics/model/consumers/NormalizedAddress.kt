package com.jalderex.madmetrics.model.consumers

/**
 * A normalized address used in [Filter] property
 */
data class NormalizedAddress(
    val zone: String? = null,
    val city: String? = null,
    val state: String? = null,
    val street: String? = null,
    val country: String? = null,
    val valueZone: String? = null,
    val neighborhood: String? = null,
    val streetNumber: String? = null
) {
    /**
     * Returns this NormalizedAddress as a Map
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "zone" to zone,
        "city" to city,
        "state" to state,
        "street" to street,
        "country" to country,
        "value_zone" to valueZone,
        "neighborhood" to neighborhood,
        "street_number" to streetNumber
    )
}
