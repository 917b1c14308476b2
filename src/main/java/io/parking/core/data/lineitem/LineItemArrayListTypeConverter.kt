/*
 * Lets Room store a list of LineItem values as one JSON string column, using Gson in both
 * directions.
 */
package io.parking.core.data.lineitem

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LineItemArrayListTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromArrayList(list: ArrayList<LineItem>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    @JvmStatic
    fun fromString(value: String): ArrayList<LineItem> {
        // TypeToken keeps the element type so Gson yields LineItem objects, not maps.
        val listType = object : TypeToken<ArrayList<LineItem>>() {}.type
        return Gson().fromJson(value, listType)
    }
}
