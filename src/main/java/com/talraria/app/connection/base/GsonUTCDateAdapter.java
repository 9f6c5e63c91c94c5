/*
 * Converts Dates to and from JSON strings in one ISO-style pattern with milliseconds and a numeric
 * zone offset, always formatted in UTC.
 */
package com.talraria.app.connection.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat dateFormat;

    public GsonUTCDateAdapter() {
        // The UTC zone affects only formatting; when parsing, the offset written in the text
        // decides the instant.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and this one instance may be
     * shared across threads.
     */
    @Override
    public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {

        try {
            // Text that does not match the pattern reaches Gson as JsonParseException instead of a
            // checked exception.
            return dateFormat.parse(jsonElement.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(date));
    }
}
