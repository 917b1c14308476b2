package io.parking.core.data.zone

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converter storing a Notification list as one JSON text column.
 */
object NotificationTypeConverter {
    @TypeConverter
    @JvmStatic
    fun toJsonString(list: ArrayList<Notification>?): String? = list?.let { Gson().toJson(it) }

    /**
     * A null column reads back as null, not an empty list; text that is not valid JSON makes Gson
     * throw.
     */
    @TypeConverter
    @JvmStatic
    fun fromJsonString(value: String?): ArrayList<Notification>? =
        value?.let { Gson().fromJson(it, object : TypeToken<ArrayList<Notification>>() {}.type) }
}
