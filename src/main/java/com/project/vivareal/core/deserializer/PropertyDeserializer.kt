/*
 * Builds a Property by letting the injected Gson map the JSON directly, then overlays range, price
 * and project fields from a nested developmentInformation object when present. JSON can enter
 * through the Gson adapter method, a JsonElement or an InputStream, and all three end in the
 * element-based method. The overlay runs after the main mapping, so its values replace fields Gson
 * already set.
 */
package com.project.vivareal.core.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.project.vivareal.pojos.DevelopmentInformation
import com.project.vivareal.pojos.Promotion
import com.project.vivareal.pojos.Property

import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

import org.koin.java.KoinJavaComponent.inject

class PropertyDeserializer : JsonDeserializer<Property> {

    /**
     * Resolved from Koin on first use, so Koin must provide a Gson before any deserialize call.
     */
    private val gson: Gson by inject(Gson::class.java)

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Property = deserialize(json)

    fun deserialize(node: JsonElement): Property {

        val property = gson.fromJson<Property>(node, Property::class.java)

        deserializeDevelopmentInformation(node, property)

        return property
    }

    fun deserialize(`in`: InputStream): Property {
        // The stream is wrapped but not closed here, so the caller keeps ownership of it.
        return deserialize(gson.fromJson(InputStreamReader(`in`), JsonElement::class.java))
    }

    private fun deserializeDevelopmentInformation(jsonElement: JsonElement, property: Property) {

        // Non-object elements and objects without the key leave the Gson-mapped property
        // unchanged.
        if (jsonElement.isJsonObject && jsonElement.asJsonObject.has("developmentInformation")) {

            val developmentInformation = gson.fromJson<DevelopmentInformation>(jsonElement.asJsonObject.get("developmentInformation"), DevelopmentInformation::class.java)

            developmentInformation?.let {
                property.roomsFrom = it.roomsFrom
                property.roomsTo = it.roomsTo
                property.bathroomsFrom = it.bathroomsFrom
                property.bathroomsUpTo = it.bathroomsTo
                property.parkingSpotsFrom = it.parkingSpotsFrom
                property.parkingSpotsTo = it.parkingSpotsTo
                property.areaFrom = it.areaFrom
                property.areaTo = it.areaTo
                property.isPriceVisible = it.isPriceVisible
                property.priceFrom = it.priceFrom
                property.priceTo = it.priceTo
                property.projectName = it.projectName
                property.constructionStatus = it.constructionStatusCode
                property.projectUrlLogo = it.projectUrlLogo

                // A promotion is attached only for a non-empty discount name; a case-insensitive
                // match is replaced with the spaced display name.
                if (it.discountName != null && it.discountName.isNotEmpty()) {
                    val promotion = Promotion()
                    promotion.discount = it.discountValue
                    promotion.promotionName = it.discountName
                    if (promotion.promotionName.equals("Blackfriday", ignoreCase = true)) {
                        promotion.promotionName = "Black Friday"
                    }

                    promotion.isShowDiscount = it.isShowDiscount
                    promotion.status = it.discountStatus
                    // discountValue is applied as a fraction: salePrice 500000 and discountValue
                    // 0.1 give 450000. salePrice comes from the main Gson mapping, not from
                    // developmentInformation.
                    promotion.promotionPrice = property.salePrice * (1 - it.discountValue)
                    property.promotion = promotion
                }
            }
        }
    }
}
