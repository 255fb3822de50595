package com.jalderex.core.data.datasource.local.store

/**
 * One stored value: read gives null when nothing is stored, clearCache drops it.
 */
interface Store<T> {
    fun read(): T?
    fun write(data: T?)
    fun clearCache()
}
