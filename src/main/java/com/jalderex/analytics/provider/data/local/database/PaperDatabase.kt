/*
 * Stores events in one Paper book at the given path, keyed by strings. Every method is
 * synchronized on the instance. All reads go through get, which destroys the whole book when a
 * record fails to deserialize.
 */
package com.jalderex.analytics.provider.data.local.database

import com.jalderex.analytics.provider.model.EventData
import io.paperdb.Book
import io.paperdb.Paper

class PaperDatabase(filePath: String) : Database<EventData> {
    private val database: Book = Paper.bookOn(filePath, "EVENTS")

    @Synchronized
    override fun count(): Int = database.allKeys.size

    @Synchronized
    override fun flush() = database.destroy()

    @Synchronized
    override fun getAllData(): Map<String, EventData>? {
        // If two events share an eventId, the later one in key order replaces the earlier one in
        // the map.
        return getAllValues()?.associateBy {
            it.eventId
        }
    }

    @Synchronized
    override fun getAllValues(): List<EventData>? {
        // Keys whose read returns null are skipped. A failed read flushes the book in the middle
        // of this iteration.
        return database.allKeys.mapNotNull { get(it) }
    }

    @Synchronized
    override fun remove(key: String) = database.delete(key)

    @Synchronized
    override operator fun get(key: String): EventData? {
        var eventData: EventData? = null
        try {
            eventData = database.read<EventData>(key, null)
        } catch (ex: Exception) {
            // Unreadable data: wipe the whole book
            flush()
        }
        return eventData
    }

    @Synchronized
    override fun put(key: String, value: EventData) {
        database.write(key, value)
    }
}
