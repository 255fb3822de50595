/*
 * Reads an immediate-update limit version from Firebase Remote Config and exposes it as an RxJava
 * Observable. The init block sets the minimum fetch interval once, and each subscription to
 * observeVersion reads the current value through the shared callable.
 */
package com.jalderex.system.forceupdate.data.datasources.impl

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jalderex.system.forceupdate.data.datasources.VersionDataSource

import io.reactivex.Observable

import java.util.concurrent.Callable

class FirebaseVersionDataSource(private val remoteConfig: FirebaseRemoteConfig) : VersionDataSource {

    init {
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(4200L)
                .build()
        )
    }

    /**
     * fromCallable defers the read, so each subscriber gets the value at subscription time, not at
     * construction.
     */
    override fun observeVersion(): Observable<Long> =
        Observable.fromCallable(
            limitVersionCallable
        )

    // A missing or malformed value falls back to 0
    private val limitVersionCallable: Callable<Long> =
        Callable<Long> {
            val limitVersion = remoteConfig.getString("InAppUpdate_ImmediateUpdateLimitVersion")
            if (limitVersion.isNotEmpty()) {
                try {
                    // For example "42" gives 42, while "4.2" or " 42" throw and yield 0.
                    limitVersion.toLong()
                } catch (e: NumberFormatException) {
                    0L
                }
            } else {
                0L
            }
        }
}
