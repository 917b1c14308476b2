/*
 * Gson adapter that stores SmsPreferences as a JSON boolean. Reading goes through the boolean
 * parse overload. Writing keeps only whether the value is ENABLED, so NEVER_SET is lost on a round
 * trip.
 */
package io.parking.core.data.user

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class SmsPreferencesTypeAdapter : JsonDeserializer<SmsPreferences>, JsonSerializer<SmsPreferences> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SmsPreferences {
        try {
            when (typeOfT) {
                // This applies only when the requested type is exactly SmsPreferences. Any other
                // type skips the try and reaches the IllegalArgumentException below.
                SmsPreferences::class.java -> return SmsPreferences.parse(json.asBoolean)
            }
        } catch (e: Exception) {
            // Failures from asBoolean or parsing are rethrown as JsonParseException.
            throw JsonParseException(e)
        }
        throw IllegalArgumentException("Unexpected Format: $typeOfT")
    }

    override fun serialize(
        src: SmsPreferences,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement {
        // Both NEVER_SET and DISABLED are written as false, so they read back as DISABLED.
        return JsonPrimitive(src.isEnabled)
    }
}
