/*
 * Records a consent choice and its creation time, which defaults to the current epoch
 * milliseconds.
 */
package com.project.vivareal.pojos

import java.util.Date

data class LocalUserConsent(
    val consent: Boolean,
    val createdAtInMillis: Long = Date().time
)
