/*
 * Gson adapter that builds a SearchLocationResult from a response with optional city, neighborhood
 * and street sections. For each section present, the result.locations array is turned into
 * locations by SearchLocationDeserializer, using group code PPL, NBH or STR. Each group is wrapped
 * in a SearchLocationList together with that section's maxScore. Non-empty lists are appended in
 * fixed order: city, then neighborhood, then street.
 */
package com.project.vivareal.core.deserializer

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.project.vivareal.core.net.responses.SearchLocationResult
import com.project.vivareal.pojos.SearchLocationList
import java.lang.reflect.Type

class SearchLocationListDeserializer : JsonDeserializer<SearchLocationResult> {
    /**
     * One instance serves every entry of every response.
     */
    private var searchLocationDeserializer: SearchLocationDeserializer = SearchLocationDeserializer()

    /**
     * The type and context are ignored. The result depends only on the JSON.
     */
    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): SearchLocationResult {
        return deserialize(json)
    }

    fun deserialize(jsonNode: JsonElement): SearchLocationResult {
        val searchLocationDataResult: MutableList<SearchLocationList> = ArrayList()
        val jsonObject = jsonNode.asJsonObject

        if (jsonObject.has("city")) {
            val cityObject = jsonObject.getAsJsonObject("city")
            // A missing maxScore defaults to 0.0.
            val jsonElementMaxScore = if (cityObject.has("maxScore")) cityObject.getAsJsonPrimitive("maxScore") else null
            val maxScore = jsonElementMaxScore?.asDouble ?: 0.0
            // When a section is present, its result object and locations array must exist, or this
            // throws.
            val cityJsonObject = cityObject.getAsJsonObject("result").getAsJsonArray("locations")
            val locationList = getSearchLocationList(cityJsonObject, "PPL", maxScore)

            // Empty sections are dropped, so the result holds zero to three lists. Read a list's
            // group field, not its position, to tell which section it came from.
            if (locationList.locationList.size > 0) {
                searchLocationDataResult.add(locationList)
            }
        }

        if (jsonObject.has("neighborhood")) {
            val neighborhoodObject = jsonObject.getAsJsonObject("neighborhood")
            val jsonElementMaxScore = if (neighborhoodObject.has("maxScore")) neighborhoodObject.getAsJsonPrimitive("maxScore") else null
            val maxScore = jsonElementMaxScore?.asDouble ?: 0.0
            val neighborhoodJsonObject = neighborhoodObject.getAsJsonObject("result").getAsJsonArray("locations")
            val developmentList = getSearchLocationList(neighborhoodJsonObject, "NBH", maxScore)

            if (developmentList.locationList.size > 0) {
                searchLocationDataResult.add(developmentList)
            }
        }

        if (jsonObject.has("street")) {
            val streetObject = jsonObject.getAsJsonObject("street")
            val jsonElementMaxScore = if (streetObject.has("maxScore")) streetObject.getAsJsonPrimitive("maxScore") else null
            val maxScore = jsonElementMaxScore?.asDouble ?: 0.0
            val streetJsonObject = streetObject.getAsJsonObject("result").getAsJsonArray("locations")
            val streetList = getSearchLocationList(streetJsonObject, "STR", maxScore)

            if (!streetList.locationList.isNullOrEmpty()) {
                searchLocationDataResult.add(streetList)
            }
        }

        return SearchLocationResult(searchLocationDataResult)
    }

    /**
     * Entries keep the array's order. Every element must be a JSON object, or asJsonObject throws.
     */
    private fun getSearchLocationList(jsonArray: JsonArray, group: String, maxScore: Double): SearchLocationList {
        return SearchLocationList().apply {
            this.group = group
            this.locationList = ArrayList()
            this.maxScore = maxScore
            for (i in 0 until jsonArray.size()) {
                val jsonElement = jsonArray[i]
                this.locationList.add(searchLocationDeserializer.deserialize(jsonElement.asJsonObject, group))
            }
        }
    }
}
