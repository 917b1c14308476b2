/*
 * Turns one charge option, or a list of them, into JSON text and back, using a new Gson each call.
 * A null value passes through as null in both directions.
 */
package io.parking.core.data.wallet

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converter storing an offer's charge options as JSON text columns.
 */
internal object ChargeOptionsTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromChargeOptions(options: ChargeOptions?): String? = options?.let { Gson().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toChargeOptions(value: String?): ChargeOptions? = value?.let { Gson().fromJson(it, ChargeOptions::class.java) }

    @TypeConverter
    @JvmStatic
    fun fromArrayList(list: ArrayList<ChargeOptions>?): String? = list?.let { Gson().toJson(it) }

    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): ArrayList<ChargeOptions>? =
        value?.let { Gson().fromJson(it, object : TypeToken<ArrayList<ChargeOptions>>() {}.type) }
}
