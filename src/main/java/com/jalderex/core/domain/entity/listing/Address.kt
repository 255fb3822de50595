package com.jalderex.core.domain.entity.listing

/**
 * Every field may be missing from a response, so all are nullable and default to null.
 */
data class Address(
    val city: String? = null,
    val complement: String? = null,
    val country: String? = null,
    val district: String? = null,
    val geoJson: String? = null,
    val level: String? = null,
    val locationId: String? = null,
    val name: String? = null,
    val neighborhood: String? = null,
    val point: Point? = null,
    val precision: String? = null,
    val source: String? = null,
    val state: String? = null,
    val stateAcronym: String? = null,
    val street: String? = null,
    val zipCode: String? = null,
    val zone: String? = null,
    val number: String? = null
)
