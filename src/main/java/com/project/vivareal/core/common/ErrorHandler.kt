/*
 * Thin wrappers over the Crashlytics singleton for logs, recorded exceptions and custom keys.
 */
package com.project.vivareal.core.common

import com.google.firebase.crashlytics.FirebaseCrashlytics

object ErrorHandler {

    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun recordException(ex: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ex)
    }

    /**
     * Ignores any failure while recording and returns the same exception, so callers can record
     * and rethrow in one expression; the other methods let such failures reach the caller.
     */
    fun recordThenReturnException(ex: Throwable): Throwable {
        try {
            FirebaseCrashlytics.getInstance().recordException(ex)
        } catch (e: Throwable) {
            // failures while recording are ignored
        }
        return ex
    }

    fun setCustomKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    fun setCustomKey(key: String, value: Boolean) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

}
