/*
 * Wraps a key-value Database of EventData keyed by eventId. It adds logging on delete, empty
 * fallbacks for null reads, batched reads and pruning by age. Events are read in batches and
 * removed one by one through delete.
 */
package com.jalderex.analytics.provider.data.store

import com.jalderex.analytics.provider.data.local.database.Database
import com.jalderex.analytics.provider.log.Logger
import com.jalderex.analytics.provider.model.EventData
import kotlin.math.min

internal class LocalStore(private val db: Database<EventData>) : Store<EventData> {

    override fun clear() = db.flush()

    override fun count(): Int = db.count()

    override fun delete(key: String) {
        Logger.logMessage("Removing event $key")
        db.remove(key)
    }

    override fun deleteEvents(values: List<EventData>) {
        values.forEach {
            delete(it.eventId)
        }
    }

    override fun readAllData(): Map<String, EventData> = db.allData ?: emptyMap()

    /**
     * A batchSize of 0 means all stored events. For example, batchSize 10 with 4 stored takes 4.
     */
    override fun readEvents(batchSize: Int): List<EventData> {
        return db.allValues?.take(
            if (batchSize == 0) count() else min(batchSize, count())
        ) ?: emptyList()
    }

    override fun sanitizeDB(maxStoredEvents: Int) {
        if (count() >= maxStoredEvents) {
            Logger.logLines(
                "The database has reached the max stored events configured.",
                "DB events count: ${count()}",
                "The configured limit in Config instance is $maxStoredEvents",
                "This new event will be saved, the oldest one will be droped"
            )
            // Sorts newest first and deletes from index maxStoredEvents-1 onward, leaving room for
            // one write. For example, a limit of 5 with 7 stored deletes the 3 oldest.
            readEvents().sortedByDescending { it.timeStamp }
                .filterIndexed { index, _ ->  index >= maxStoredEvents - 1 }
                .forEach { delete(it.eventId) }
        }
    }

    override fun read(key: String): EventData? = db.get(key)

    override fun write(value: EventData) = db.put(value.eventId, value)
}
