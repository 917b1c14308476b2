/*
 * Turns lists of String into JSON array text and back with Gson, using the same scheme as the Long
 * converter.
 */
package io.parking.core.data.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object StringArrayListTypeConverter {
    @JvmStatic
    fun fromArrayList(list: ArrayList<String>): String = Gson().toJson(list)

    @JvmStatic
    fun fromString(value: String): ArrayList<String> = Gson().fromJson(value, object : TypeToken<ArrayList<String>>() {}.type)
}
