/*
 * Builds a Glossary from a JSON object by reading, for each category name, the nested path
 * items.<name>.items and turning every entry there into a typed item keyed by its JSON key.
 * jsonToGlossary calls toAmenities once and toGenericItemType for the other categories. Both go
 * through getEntrySet, write the entry key into the entry's own object as "id", and then
 * deserialize that object with Gson. The passed JSON is therefore modified in place.
 */
package com.jalderex.core.domain.mapper

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalderex.core.domain.entity.glossary.AmenityItem
import com.jalderex.core.domain.entity.glossary.GenericItem
import com.jalderex.core.domain.entity.glossary.Glossary

/**
 * If any of the three levels is missing or is not an object, the chain throws instead of returning
 * an empty set.
 */
fun getEntrySet(rootObject: JsonObject, memberName: String): Set<Map.Entry<String, JsonElement>> {
    return rootObject["items"].asJsonObject[memberName].asJsonObject["items"].asJsonObject.entrySet()
}

fun jsonToGlossary(json: JsonObject): Glossary {
    return Glossary().apply {
        amenities = toAmenities(json, "amenity")
        businessType = toGenericItemType(json, "businessType")
        constructionStatus = toGenericItemType(json, "constructionStatus")
        displayAddress = toGenericItemType(json, "displayAddress")
        listingStatus = toGenericItemType(json, "listingStatus")
        listingType = toGenericItemType(json, "listingType")
        publicationType = toGenericItemType(json, "publicationType")
        period = toGenericItemType(json, "period")
        propertyType = toGenericItemType(json, "propertyType")
        unitType = toGenericItemType(json, "unitType")
        unitSubType = toGenericItemType(json, "unitSubType")
        categories = toGenericItemType(json, "categories")
        states = toGenericItemType(json, "state")
    }
}

fun toAmenities(rootObject: JsonObject, memberName: String):  Map<String, AmenityItem> = getEntrySet(rootObject, memberName).asSequence().map {
    // The key is copied into the item so the deserialized value carries it. For example, an entry
    // "pool": {...} becomes {..., "id": "pool"} and is stored under "pool".
    it.value.asJsonObject.addProperty("id", it.key)
    it.key to Gson().fromJson(it.value, AmenityItem::class.java)
}.toMap()

fun toGenericItemType(rootObject: JsonObject, memberName: String): Map<String, GenericItem> =
    getEntrySet(rootObject, memberName).asSequence().map {
        it.value.asJsonObject.addProperty("id", it.key)
        it.key to Gson().fromJson(it.value, GenericItem::class.java)
    }.toMap()
