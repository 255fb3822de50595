/*
 * Parses a JSON string in the "EEE MMM d HH:mm:ss z yyyy" pattern with a US locale; a string that
 * doesn't match makes parse throw ParseException.
 */
package app.chat.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object DateDeserializer : JsonDeserializer<Date> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date =
        SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US).parse(json.asString)
}
