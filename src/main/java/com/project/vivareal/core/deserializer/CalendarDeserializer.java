/*
 * Gson deserializer that turns an ISO 8601 string element into a Calendar in the default time zone
 * and locale. Text that cannot be parsed prints a stack trace and yields null instead of failing
 * the whole deserialization.
 */
package com.project.vivareal.core.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

public class CalendarDeserializer implements JsonDeserializer<Calendar> {

    @Override
    public Calendar deserialize(JsonElement element, Type type, JsonDeserializationContext jDC)
    {
        try {
            // ParsePosition(0) starts parsing at the first character of the string.
            Date date = ISO8601Utils.parse(element.getAsString(), new ParsePosition(0));

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
