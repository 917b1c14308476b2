package io.parking.core.data.jurisdiction

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converter storing a Subdivision list as one JSON text column; null stays null.
 */
object SubdivisionListTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromArrayList(list: ArrayList<Subdivision>?): String? = list?.let { Gson().toJson(it) }

    /**
     * The TypeToken keeps the element type past erasure; without it Gson would build maps instead
     * of Subdivision objects.
     */
    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): ArrayList<Subdivision>? =
        value?.let { Gson().fromJson(it, object : TypeToken<ArrayList<Subdivision>>() {}.type) }
}
