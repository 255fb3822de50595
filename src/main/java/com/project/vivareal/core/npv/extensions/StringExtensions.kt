package com.project.vivareal.core.npv.extensions

import com.google.gson.internal.bind.util.ISO8601Utils
import java.text.ParsePosition
import java.util.Calendar

/**
 * An ISO 8601 date of the listings API, such as "2020-05-04T10:00:00Z"; null when it does not
 * parse.
 */
fun String.toCalendar(): Calendar? =
    try {
        Calendar.getInstance().apply { time = ISO8601Utils.parse(this@toCalendar, ParsePosition(0)) }
    } catch (e: Exception) {
        null
    }
