package com.project.vivareal.analytics.ext

import android.os.Bundle

/**
 * Each entry becomes a String extra under its own key.
 */
fun Map<String, String>.toBundle(): Bundle {
    val bundle = Bundle()
    map { bundle.putString(it.key, it.value) }
    return bundle
}

/**
 * Values go through toString, so 3 becomes "3"; a null value becomes "".
 */
fun Map<String, Any?>.toMapOfString(): Map<String, String> {
    return mapValues { it.value?.toString() ?: "" }
}
