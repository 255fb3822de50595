package com.jalderex.core.domain.entity.listing

/**
 * Every field may be missing from a response, so all are nullable and default to null. The first
 * eighteen are in the order that positional callers pass them.
 */
data class Address(
    val city: String? = null,
    val contractType: String? = null,
    val country: String? = null,
    val countryAcronym: String? = null,
    val lgbozID: String? = null,
    val neighborhoodAcronym: String? = null,
    val locationId: String? = null,
    val name: String? = null,
    val neighborhood: String? = null,
    val point: Point? = null,
    val pointOfMarketId: String? = null,
    val rpoId: String? = null,
    val state: String? = null,
    val stateAcronym: String? = null,
    val street: String? = null,
    val type: String? = null,
    val usageType: String? = null,
    val zone: String? = null,
    val complement: String? = null,
    val district: String? = null,
    val geoJson: String? = null,
    val level: String? = null,
    val precision: String? = null,
    val source: String? = null,
    val zipCode: String? = null,
    val number: String? = null
)
