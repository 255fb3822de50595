/*
 * Builds a Listing from a JSON object field by field, giving a default to each missing key instead
 * of failing. The counts, the areas and the unit type arrive as arrays, and only their first
 * element is kept. Address and pricing entries are passed back to Gson's context, so any adapters
 * registered for those types apply.
 */
package app.chat.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jalderex.chat.data.models.Address
import com.jalderex.chat.data.models.Listing
import com.jalderex.chat.data.models.Pricing
import java.lang.reflect.Type

internal object ListingDeserializer : JsonDeserializer<Listing> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Listing {
        val obj = json.asJsonObject

        val addressNullable = obj["address"]
        // A missing address, or one that the context deserializes to null, becomes a default
        // Address().
        val address = addressNullable?.let {context.deserialize<Address>(it, Address::class.java)} ?: Address()

        val bathroomsNullable = obj["bathrooms"]
        // For example, bathrooms [2, 3] gives 2, while an empty array or a missing key gives 0;
        // bedrooms, parkingSpaces and both area fields work the same way.
        val bathrooms = bathroomsNullable?.let {it.asJsonArray.firstOrNull()?.asInt ?:      0} ?: 0

        val bedroomsNullable   = obj["bedrooms"]
        val bedrooms = bedroomsNullable?.let { it.asJsonArray.firstOrNull()?.asInt ?:       0} ?: 0

        val imagesNullable = obj["images"]
        // Each image element is read with asString, keeping array order; a missing key gives an
        // empty list.
        val images = imagesNullable?.let { it.asJsonArray?.map { it.asString }?.toList()} ?: emptyList()

        val parkingSpacesNullable  = obj["parkingSpaces"]
        val parkingSpaces = parkingSpacesNullable?.let { it.asJsonArray.firstOrNull()?.asInt ?:  0} ?: 0

        val pricingInfosNullable = obj["pricingInfos"]
        // Each pricingInfos element becomes a Pricing through the context; a missing key gives an
        // empty list.
        val pricingInfos = pricingInfosNullable?.let { it.asJsonArray.map { context.deserialize<Pricing>(it, Pricing::class.java) }} ?: emptyList()

        val showPriceNullable = obj["showPrice"]
        val showPrice = showPriceNullable?.let { it.asBoolean } ?: false

        val titleNullable = obj["title"]
        val title = titleNullable?.let { it.asString } ?: ""

        val totalAreasNullable = obj["totalAreas"]
        val totalAreas = totalAreasNullable?.let { it.asJsonArray.firstOrNull()?.asInt ?:   0} ?: 0

        val unitTypesNullable = obj["unitTypes"]
        // Only the first unit type is kept, so ["A","B"] gives "A", and a missing key or empty
        // array gives "".
        val unitTypes = unitTypesNullable?.let { it.asJsonArray.firstOrNull()?.asString ?:    ""} ?: ""

        val usableAreasNullable = obj["usableAreas"]
        val usableAreas = usableAreasNullable?.let { it.asJsonArray.firstOrNull()?.asInt ?:  0} ?: 0

        // Arguments are positional, so this order must follow the order of Listing's constructor
        // parameters.
        return Listing(address, bathrooms, bedrooms, images, parkingSpaces, pricingInfos, showPrice, title, totalAreas, unitTypes, usableAreas)
    }
}
