/*
 * Serializes an event to JSON with a default Gson instance.
 */
package com.jalderex.analytics.provider.extensions

import com.google.gson.Gson
import com.jalderex.analytics.provider.model.EventData

fun EventData.toJson(): String = Gson().toJson(this)
