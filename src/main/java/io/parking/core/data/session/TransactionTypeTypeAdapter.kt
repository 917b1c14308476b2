/*
 * Lets Gson convert between JSON strings and Transaction.TransactionType. Read failures inside the
 * type check surface as JsonParseException, while a request for any other target type ends in
 * IllegalArgumentException.
 */
package io.parking.core.data.session

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Locale

/**
 * Reads a transaction type by upper-casing the JSON string with the root locale,
 * and writes it as the enum name.
 */
class TransactionTypeTypeAdapter : JsonDeserializer<Transaction.TransactionType>,
    JsonSerializer<Transaction.TransactionType> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Transaction.TransactionType {

        try {
            // Only the exact enum class is handled; any other target type skips the block and
            // reaches the throw below unwrapped.
            if (typeOfT == Transaction.TransactionType::class.java) {
                // Example: "early_exit" becomes "EARLY_EXIT". Locale.ROOT keeps the casing the
                // same on devices whose locale changes letters such as i.
                val formattedTypeString =
                    json.asJsonPrimitive.asString.toUpperCase(Locale.ROOT)

                return Transaction.TransactionType.valueOf(formattedTypeString)
            }
        } catch (e: Exception) {
            // Catches a non-primitive element and any unknown name such as "refund", for which
            // valueOf throws.
            throw JsonParseException(e)
        }

        throw IllegalArgumentException("Unexpected Format: $typeOfT")
    }

    override fun serialize(
        src: Transaction.TransactionType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.name)
    }
}
