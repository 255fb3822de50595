/*
 * Keeps Firebase Remote Config values as strings in memory and serves typed lookups from them.
 * fetch() wraps the callback-based private fetch in a Completable. The first successful
 * fetchAndActivate copies every value into cachedResponse and merges it into _remoteConfigMap,
 * which all the getters read. Until a fetch succeeds, lookups see only what putAll was given.
 */
package com.project.vivareal.core.managers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.project.vivareal.core.common.RemoteConfigContract

import io.reactivex.Completable

class RemoteConfigRepository(
    private val remoteConfig: FirebaseRemoteConfig
) : RemoteConfigContract {

    companion object {
        val cacheExpiration = 43200L
    }

    private val _remoteConfigMap: MutableMap<String, String> = mutableMapOf()
    private val cachedResponse: MutableMap<String, String> = mutableMapOf()

    private fun fetch(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) {
        // Once anything is cached, later fetches complete at once without contacting Firebase for
        // the life of this instance.
        if (cachedResponse.isNotEmpty()) {
            onSuccess?.invoke()
        } else {
            remoteConfig.fetchAndActivate().addOnCompleteListener(OnCompleteListener<Boolean> {
                // putAll(null) changes nothing here; onSuccess is skipped and the failure listener
                // below reports the error.
                it.exception?.let {
                    putAll(null)
                    return@OnCompleteListener
                }
                cachedResponse.clear()
                val mapFirebaseRemoteConfighValue = remoteConfig.all

                val mapString = mutableMapOf<String, String>()
                mapFirebaseRemoteConfighValue.forEach { (key, value) ->
                    var stringValue = ""
                    try {
                        // A value that cannot be read as a string is stored as an empty string, so
                        // its key is still present.
                        stringValue = value.asString()
                    } catch (ex: Exception) {
                        //Ignore when values doesn't parse to String
                    }
                    mapString[key] = stringValue
                }

                cachedResponse.putAll(mapString)
                putAll(cachedResponse)
                onSuccess?.invoke()
            })
                .addOnFailureListener { onError?.invoke() }
        }
    }

    override fun getConfig(key: String): String? {
        return getRemoteConfigMap()?.get(key)
    }

    override fun getConfigAsLongOrDefault(key: String, defaultValue: Long): Long {
        // A stored "60" gives 60; a missing key gives defaultValue.
        return getRemoteConfigMap()?.get(key)?.toLong() ?: defaultValue
    }

    override fun getRemoteConfigMap(): MutableMap<String, String>? {
        return _remoteConfigMap
    }

    override fun getToggle(key: String): Boolean {
        // Only a case-insensitive "true" gives true; a missing key gives false.
        return getRemoteConfigMap()?.get(key)?.toBoolean() ?: false
    }

    /**
     * Merges into the existing map: matching keys are overwritten and no key is ever removed.
     */
    override fun putAll(items: MutableMap<String, String>?) {
        items?.let {
            _remoteConfigMap?.let {
                _remoteConfigMap.putAll(items)
            }
        }
    }

    override fun fetch(): Completable {
        return Completable.create { emitter ->
            fetch(
                { emitter.onComplete() },
                { emitter.onError(Exception()) }
            )
        }
    }
}
