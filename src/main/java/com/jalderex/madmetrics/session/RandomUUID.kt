/*
 * Returns a new random version 4 UUID as a string.
 */
package com.jalderex.madmetrics.session

import java.util.UUID

internal fun randomUuid(): String {
    return UUID.randomUUID().toString()
}
