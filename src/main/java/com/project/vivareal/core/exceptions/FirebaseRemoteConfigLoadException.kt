/*
 * Stateless singleton throwable, so every throw reuses the one shared instance.
 */
package com.project.vivareal.core.exceptions

object FirebaseRemoteConfigLoadException : Throwable()
