/*
 * Reads a deep-linked filter from a JSON stream with the injected Gson. It then copies location,
 * latitude and longitude from the nested "filters" object into a DeepLinkedFilter.
 */
package com.project.vivareal.core.deserializer

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.project.vivareal.pojos.DeepLinkedFilter
import java.io.InputStream
import java.io.InputStreamReader
import org.koin.java.KoinJavaComponent.inject

class DeepLinkedFilterDeserializer {

    private val gson: Gson by inject(Gson::class.java)

    fun deserialize(inputStream: InputStream): DeepLinkedFilter {
        val filterJson = gson.fromJson(InputStreamReader(inputStream), JsonObject::class.java)
        return parseFilter(filterJson)
    }

    private fun parseFilter(deepLinkedFilterJson: JsonObject): DeepLinkedFilter {
        val filtersJsonObject = deepLinkedFilterJson["filters"].asJsonObject

        // All three values are read with asString, so numeric JSON coordinates arrive as their
        // text form rather than parsed numbers.
        val location = filtersJsonObject["location"].asString
        val latitude = filtersJsonObject["latitude"].asString
        val longitude = filtersJsonObject["longitude"].asString

        return DeepLinkedFilter(
            location = location,
            latitude = latitude,
            longitude = longitude
        )
    }

}
