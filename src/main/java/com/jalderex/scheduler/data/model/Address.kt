/*
 * A street and neighborhood with latitude and longitude; as a data class, two addresses are equal
 * only when all four fields match.
 */
package com.jalderex.scheduler.data.model

internal data class Address(
    val street: String,
    val neighborhood: String,
    val latitude: Double,
    val longitude: Double
)
