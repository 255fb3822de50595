/*
 * Formats analytics provider logs and writes them through Timber under one tag. Error and success
 * events become two-row tables, keys above values, under a title line. Plain messages and
 * successes log at debug level; errors log at error level.
 */
package com.jalderex.analytics.provider.log

import com.jalderex.analytics.provider.extensions.toJson
import com.jalderex.analytics.provider.model.EventData
import com.jakewharton.picnic.table
import timber.log.Timber

object Logger {

    private const val TAG = "Analytics-Provider"

    /**
     * mapOf keeps insertion order, so each key lines up above its value.
     */
    private fun tableOf(mapValues: Map<String, Any?>): String =
        table {
            row {
                cells(mapValues.keys)
            }
            row {
                cells(mapValues.values)
            }
        }.toString()

    private fun prepareMessage(table: String) = kotlin.run {
        "AnalyticsProvider${System.lineSeparator()}$table"
    }

    /**
     * The event goes in as the object itself, so its cell shows the data class text rather than
     * the JSON used on success.
     */
    fun logError(code: Int?, message: String?, eventData: EventData) {
        val table = tableOf(
            mapOf(
                "Error" to message,
                "Error code" to code,
                "Event" to eventData
            )
        )
        Timber.tag(TAG).e(prepareMessage(table))
    }

    /**
     * For example, ("a", "b") logs the title line, then a, then b, each on its own line.
     */
    fun logLines(vararg messages: String) {
        logMessage(
            messages.joinToString(
                prefix = "AnalyticsProvider${System.lineSeparator()}",
                separator = System.lineSeparator()
            )
        )
    }

    fun logMessage(message: String) {
        Timber.tag(TAG).d(message)
    }

    fun logSendEventSuccess(eventData: EventData) {
        val table = tableOf(
            mapOf(
                "Status" to "Event sent sucessfully",
                "Event" to eventData.toJson()
            )
        )
        Timber.tag(TAG).d(prepareMessage(table))
    }

}
