/*
 * Turns lists of Long into JSON array text and back with Gson.
 */
package io.parking.core.data.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LongArrayListTypeConverter {
    @JvmStatic
    fun fromArrayList(list: ArrayList<Long>): String = Gson().toJson(list)

    @JvmStatic
    fun fromString(value: String): ArrayList<Long> = Gson().fromJson(value, object : TypeToken<ArrayList<Long>>() {}.type)
}
