/*
 * Builds a SearchLocation from a location JSON object by copying the address fields, choosing a
 * level and display name, and adding coordinates when present. The string overload parses the text
 * with a Gson taken from Koin and delegates with no group. SearchLocationListDeserializer calls
 * the two-argument form with a group code instead. A Gson must be registered in Koin before the
 * string overload is first used.
 */
package com.project.vivareal.core.deserializer

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.project.vivareal.pojos.SearchLocation
import org.koin.java.KoinJavaComponent

class SearchLocationDeserializer {
    /**
     * Resolved lazily on first access, so a missing Koin binding fails only when
     * deserialize(String) runs.
     */
    private val gson: Gson by KoinJavaComponent.inject(Gson::class.java)

    fun deserialize(json: String): SearchLocation {
        val jsonObject = gson.fromJson(json, JsonObject::class.java)
        return deserialize(jsonObject, null)
    }

    fun deserialize(jsonLocation: JsonObject, group: String?): SearchLocation {
        val location = SearchLocation()
        val addressJsonObject = jsonLocation.getAsJsonObject("address")

        // Every address key must be present and non-null: a missing key gives null and then
        // throws, and JsonNull.asString throws.
        location.locationId = addressJsonObject["locationId"].asString
        location.state = addressJsonObject["state"].asString
        location.city = addressJsonObject["city"].asString
        location.neighborhood = addressJsonObject["neighborhood"].asString
        location.address = addressJsonObject["street"].asString
        location.zone = addressJsonObject["zone"].asString

        if (group != null) {
            location.level = group

            // Any other group code leaves name unset.
            when (group) {
                "PPL" -> location.name = location.city
                "NBH" -> location.name = location.neighborhood
                "STR" -> location.name = location.address
            }

        } else {
            val urlLevel = jsonLocation["urlLevel"].asString
            // Example: urlLevel "city" gives level PPL with the city name; "street" gives NBH with
            // the neighborhood name and also copies address into street.
            location.level = if ("city" != urlLevel) "NBH" else "PPL"
            location.name = if ("city" == urlLevel) location.city else location.neighborhood

            if ("street" == urlLevel) {
                location.street = location.address
            }
        }

        val geoLocation = addressJsonObject["geoLocation"]

        // The geoLocation key must exist, but a JSON null there (or in location) skips the
        // coordinates.
        if (!geoLocation.isJsonNull) {
            if (!geoLocation.asJsonObject["location"].isJsonNull) {
                val locationObject = geoLocation.asJsonObject["location"].asJsonObject
                location.longitude = locationObject["lon"].asDouble
                location.latitude = locationObject["lat"].asDouble
            }
        }

        location.url = jsonLocation["url"].asString
        location.listingsCount = jsonLocation["listingCount"].asInt

        return location
    }
}
