package com.jalderex.madmetrics.matchers

/**
 * Tells whether a value matches, called as `matcher(value)`.
 */
fun interface Matcher<T> {
    operator fun invoke(value: T): Boolean
}
