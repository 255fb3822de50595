package com.project.vivareal.core.common

import io.reactivex.Completable

/**
 * Remote settings and feature toggles, fetched once and then read from memory.
 */
interface RemoteConfigContract {
    fun getConfig(key: String): String?

    fun getConfigAsLongOrDefault(key: String, defaultValue: Long): Long

    fun getRemoteConfigMap(): MutableMap<String, String>?

    fun getToggle(key: String): Boolean

    fun putAll(items: MutableMap<String, String>?)

    fun fetch(): Completable
}
