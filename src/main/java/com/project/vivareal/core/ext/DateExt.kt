package com.project.vivareal.core.ext

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Whole days between the two dates, whichever comes first: 36 hours give 1.
 */
fun daysDiffBetween(first: Date, second: Date): Long =
    TimeUnit.MILLISECONDS.toDays(Math.abs(first.time - second.time))
