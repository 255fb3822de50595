/*
 * A listing status carried with its string form; UNPARSED is the only value.
 */
package com.jalderex.core.data.datasource.cloud.entity

enum class ListingStatus(val status: String) {
    UNPARSED("UNPARSED")
}
