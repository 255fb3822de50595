/*
 * Turns JSON response streams into app models using Gson's tree model. parserListings produces a
 * list of Property plus a total count, and parseUserLead produces a UserLeadResponse of UserLead
 * entries. Both read the whole stream into a JsonElement first and hand each listing object to
 * PropertyDeserializer. Their collaborators come lazily from Koin, so a JSONParser can be created
 * anywhere, but Koin must be running before the first parse.
 */
package com.project.vivareal.core.common.parser

import android.text.TextUtils

import androidx.core.util.Pair

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.internal.bind.util.ISO8601Utils
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.SystemLog
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.data.FavoriteRepository
import com.project.vivareal.core.deserializer.PropertyDeserializer
import com.project.vivareal.core.net.responses.UserLeadResponse
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.UserLead

import java.io.InputStream
import java.io.InputStreamReader
import java.text.ParsePosition
import java.util.Calendar

import org.koin.java.KoinJavaComponent.inject

class JSONParser {

    private val userController: UserController by inject(UserController::class.java)
    private val favoriteRepository: FavoriteRepository by inject(FavoriteRepository::class.java)
    private val gson: Gson by inject(Gson::class.java)
    private val propertyDeserializer = PropertyDeserializer()

    /**
     * Only one array is read, chosen by the first key found in this order: developments,
     * savedListings, contactedListings, similarity.listings, listings. A body holding both
     * savedListings and listings yields the saved ones. The root must be a JSON object, because
     * asJsonObject throws otherwise.
     */
    fun parserListings(`in`: InputStream): Pair<List<Property>, Int?> {
        SystemLog.showLog("METRIC", "parserListings --> start parser")
        var recordCount: Int? = null
        val arrayListings: MutableList<Property> = ArrayList()

        val jsonElement: JsonElement = gson.fromJson(InputStreamReader(`in`), JsonElement::class.java)

        val jsonArray: JsonArray?
        var isSaved = false

        when {
            jsonElement.asJsonObject.has("developments") -> jsonArray = jsonElement.asJsonObject.get("developments").asJsonArray
            jsonElement.asJsonObject.has("savedListings") -> {
                jsonArray = jsonElement.asJsonObject.get("savedListings").asJsonArray
                isSaved = true
            }
            jsonElement.asJsonObject.has("contactedListings") -> jsonArray =
                    jsonElement.asJsonObject.get("contactedListings").asJsonArray
            jsonElement.asJsonObject.has("similarity") -> jsonArray =
                    jsonElement.asJsonObject.get("similarity").asJsonObject.get("listings").asJsonArray
            jsonElement.asJsonObject.has("listings") -> jsonArray = jsonElement.asJsonObject.get("listings").asJsonArray
            else -> jsonArray = null
        }


        // jsonArray is null if there is no listings
        if (jsonArray != null) {
            for (index in 0 until jsonArray.size()) {
                val property: Property = propertyDeserializer.deserialize(jsonArray.get(index))
                // Items that come from savedListings are flagged as saved whatever the login
                // state.
                if (isSaved) property.isSaved = true
                arrayListings.add(property)
            }
        }

        // For a guest, saved state comes from the locally stored favorites instead. A listing is
        // flagged when contains finds an equal Property among them, so the result depends on
        // Property's equals.
        if (!userController.isUserLogged()) {
            val favoriteProperties = ArrayList<Property>().apply {
                favoriteRepository.getFavorites().map {
                    add(it.listing)
                }
            }.toList()
            arrayListings.map {
                if (favoriteProperties.contains(it)) it.isSaved = true
            }
        }

        var results: Pair<List<Property>, Int?>? = null

        // The count is the server's listingsCount, not the size of the list. For example, 20
        // parsed items with listingsCount 340 give Pair(items, 340), and a body without the key
        // gives Pair(items, 0).
        if (jsonElement.asJsonObject.has("listingsCount")) {
            SystemLog.showLog("METRIC", "parserListings --> finish parser")
            // start parsing the listings count
            recordCount = jsonElement.asJsonObject.get("listingsCount").asInt
            results = Pair(arrayListings, recordCount)
        } else {
            SystemLog.showLog("METRIC", "parserListings --> finish parser")
        }

        return results ?: Pair(arrayListings, 0)
    }

    fun parseUserLead(`in`: InputStream): UserLeadResponse {
        val response = UserLeadResponse()

        val jsonElement: JsonElement = gson.fromJson(InputStreamReader(`in`), JsonElement::class.java)

        val propertyDeserializer = PropertyDeserializer()

        // A missing or JSON-null items field leaves response.items as UserLeadResponse initialized
        // it, rather than setting it to an empty list.
        val items: JsonArray? = jsonElement.asJsonObject.get("items")?.takeUnless { it.isJsonNull }?.asJsonArray
        items?.let {
            val userLeadList = mutableListOf<UserLead>()


            for (index in 0 until it.size()) {
                it.get(index)?.apply {
                    val userLead = UserLead()

                    // createdAt is parsed as ISO 8601 into a Calendar in the device's default time
                    // zone. A value that fails to parse is reported through ErrorHandler and
                    // createdAt stays unset, so one bad date does not abort the whole list.
                    val dateAux = if (this.asJsonObject.has("createdAt")) this.asJsonObject.get("createdAt").asString else null
                    if (!TextUtils.isEmpty(dateAux)) {
                        try {
                            val dateObject = ISO8601Utils.parse(dateAux!!, ParsePosition(0))

                            if (dateObject != null) {
                                val cal = Calendar.getInstance()
                                cal.time = dateObject
                                userLead.createdAt = cal
                            }
                        } catch (e: Exception) {
                            ErrorHandler.recordException(e)
                        }
                    }

                    userLead.deviceId =
                            if (this.asJsonObject.has("deviceId")) this.asJsonObject.get("deviceId").asString else null
                    userLead.traceId =
                            if (this.asJsonObject.has("traceId")) this.asJsonObject.get("traceId").asString else null
                    // A missing id falls back to 0, while a missing deviceId or traceId becomes
                    // null.
                    userLead.id = if (this.asJsonObject.has("id")) this.asJsonObject.get("id").asLong else 0

                    userLead.listing = propertyDeserializer.deserialize(this.asJsonObject.get("listing"))

                    userLeadList.add(userLead)
                }
            }
            response.items = userLeadList
        }

        return response
    }
}
