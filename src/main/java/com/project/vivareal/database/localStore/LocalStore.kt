package com.project.vivareal.database.localStore

/**
 * A value kept on the device.
 */
abstract class LocalStore<T> {
    abstract fun get(): T?

    abstract fun write(data: T?)

    abstract fun clearCache()

    fun read(): T? = get()
}
