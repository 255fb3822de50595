/*
 * Builds a Message from the JSON produced by FirestoreRepository.convertSnapshot. It reads the
 * documentId injected there and hands createdAt, data, role and type to Gson's context.
 */
package app.chat.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jalderex.chat.data.models.Data
import com.jalderex.chat.data.models.Message
import com.jalderex.chat.data.models.MessageType
import com.jalderex.chat.data.models.Role
import java.lang.reflect.Type
import java.util.Date

internal object MessageDeserializer : JsonDeserializer<Message> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Message {
        with(json.asJsonObject) {
            // Missing string fields become "", and a missing createdAt, for which the context
            // returns null, falls back to the current time through Date().
            return Message(
                this["documentId"]?.asString ?: "",
                context.deserialize(this["createdAt"], Date::class.java) ?: Date(),
                context.deserialize(this["data"], Data::class.java),
                this["from"]?.asString ?: "",
                context.deserialize(this["role"], Role::class.java),
                this["leadId"]?.asString ?: "",
                context.deserialize(this["type"], MessageType::class.java)
            )
        }
    }
}
