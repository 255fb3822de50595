/*
 * Keeps the amenities payload as a raw Gson JsonObject, with its fields left unparsed.
 */
package com.jalderex.core.data.datasource.cloud.entity

import com.google.gson.JsonObject

data class AmenitiesResponse(val amenities: JsonObject)
