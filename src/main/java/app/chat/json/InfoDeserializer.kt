/*
 * Builds an Info from a JSON object field by field, handing dates to the context and the three
 * maps to their generic types through TypeToken, so absent fields fall back to defaults instead of
 * failing.
 */
package app.chat.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalderex.chat.data.models.Info
import com.jalderex.chat.data.models.Listing
import java.lang.reflect.Type
import java.util.Date

internal object InfoDeserializer : JsonDeserializer<Info> {

    /**
     * Each TypeToken is an anonymous subclass, so the map's key and value types survive erasure
     * and reach the context.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Info {
        // asJsonObject throws for anything but a JSON object.
        with(json.asJsonObject) {
            // Absent ids become "", absent dates the current time and absent maps empty ones.
            return Info(
                this["documentId"]?.asString ?: "",
                context.deserialize(this["createdAt"], Date::class.java) ?: Date(),
                context.deserialize(this["updatedAt"], Date::class.java) ?: Date(),
                this["leadId"]?.asString ?: "",
                this["publisherId"]?.asString ?: "",
                context.deserialize(this["names"], object : TypeToken<Map<String, String>>() {}.type) ?: emptyMap(),
                context.deserialize(this["unread"], object : TypeToken<Map<String, Int>>() {}.type) ?: emptyMap(),
                context.deserialize(this["listing"], object : TypeToken<Map<String, Listing>>() {}.type) ?: emptyMap()
            )
        }
    }
}
