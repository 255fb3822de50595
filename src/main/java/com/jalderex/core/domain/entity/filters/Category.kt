/*
 * Pairs a required type string with a required subtype string.
 */
package com.jalderex.core.domain.entity.filters

data class Category(
    val subType: String,
    val type: String
)
