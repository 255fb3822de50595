/*
 * Values for a metrics event: the send time in epoch milliseconds from the device clock, and the
 * fixed platform name.
 */
package com.jalderex.madmetrics

internal fun deviceSentTimestamp(): Long = System.currentTimeMillis()

internal fun platform(): String = "ANDROID"
