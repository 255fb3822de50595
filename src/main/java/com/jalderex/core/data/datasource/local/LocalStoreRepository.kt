/*
 * Typed wrapper over a Store in which a read that throws wipes the cache and yields null, so
 * unreadable data is dropped.
 */
package com.jalderex.core.data.datasource.local

import com.jalderex.core.data.datasource.local.store.Store

class LocalStoreRepository<T> (
    private val store: Store<T>
) {

    private fun readStore(): T? {
        return try {
            store.read()
        } catch (e: Exception) {
            clearCache()
            null
        }
    }

    fun clearCache() {
        store.clearCache()
    }

    var response: T?
        get() = readStore()
        set(data) = store.write(data)
}
