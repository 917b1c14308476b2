package io.parking.core.data.session

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import io.parking.core.data.db.DateTypeConverter
import org.threeten.bp.OffsetDateTime

/**
 * Room converter storing a session's Transaction list as one JSON text column; the start and end
 * times are written in DateTypeConverter's ISO form so they read back with their offset.
 */
object TransactionArrayListTypeConverter {
    /**
     * Without these adapters Gson would reflect over OffsetDateTime's fields instead of using the
     * ISO text.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(OffsetDateTime::class.java,
            JsonSerializer<OffsetDateTime> { src, _, _ -> JsonPrimitive(DateTypeConverter.fromOffsetDateTime(src)) })
        .registerTypeAdapter(OffsetDateTime::class.java,
            JsonDeserializer { json, _, _ -> DateTypeConverter.toOffsetDateTime(json.asString) })
        .create()

    @TypeConverter
    @JvmStatic
    fun fromArrayList(list: ArrayList<Transaction>?): String? = list?.let { gson.toJson(it) }

    /**
     * The TypeToken keeps the element type that erasure would lose. Without it Gson returns maps
     * instead of Transactions.
     */
    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): ArrayList<Transaction>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<Transaction>>() {}.type) }
}
