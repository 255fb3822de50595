package com.jalderex.analytics.provider.data.store

interface Store<T> {
    fun clear()

    fun count(): Int

    fun delete(key: String)

    fun deleteEvents(values: List<T>)

    fun readAllData(): Map<String, T>

    fun readEvents(batchSize: Int = 0): List<T>

    /**
     * Makes room for one more value when the store holds maxStoredEvents or more.
     */
    fun sanitizeDB(maxStoredEvents: Int)

    fun read(key: String): T?

    fun write(value: T)
}
