/*
 * Lets Room store a list of PaymentOption values as one JSON string column through Gson, including
 * nested line items and offers.
 */
package io.parking.core.data.payments

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PaymentOptionArrayListTypeConverter {
    @TypeConverter
    @JvmStatic
    fun fromArrayList(list: ArrayList<PaymentOption>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    @JvmStatic
    fun fromString(value: String): ArrayList<PaymentOption> {
        // TypeToken keeps the element type.
        val listType = object : TypeToken<ArrayList<PaymentOption>>() {}.type
        return Gson().fromJson(value, listType)
    }
}
