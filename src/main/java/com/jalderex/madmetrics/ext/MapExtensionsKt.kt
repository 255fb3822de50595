/*
 * Drops map entries whose String values any given matcher accepts.
 */
package com.jalderex.madmetrics.ext

import com.jalderex.madmetrics.matchers.Matcher

internal fun <T> T.matchesAny(matchers: List<Matcher<T>>): Boolean {
    // A null receiver or an empty matcher list gives false.
    return this?.let {
        matchers.any {
            it(this)
        }
    } ?: false
}

internal fun <K, V> Map<K, V>.removeSensibleData(
    matchers: List<Matcher<String>>
): Map<K, V> =
    filter { (_, value) ->
        value !is String || !value.matchesAny(matchers)
    }.toMap()
