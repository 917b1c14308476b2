/*
 * Room type converters that store a transaction's payment method as a JSON string and its type as
 * the enum constant's name. Each conversion has a matching inverse, so values read back equal what
 * was written.
 */
package io.parking.core.data.wallet

import androidx.room.TypeConverter

import com.google.gson.Gson

import io.parking.core.data.wallet.Wallet.Transaction

internal object WalletTransactionTypeConverter {

    @TypeConverter
    @JvmStatic
    fun fromPaymentMethodString(value: String?): Transaction.PaymentMethod? {

        value?.let {
            // A new Gson instance is created on every conversion, and a null column maps to a null
            // payment method.
            return Gson().fromJson(it, Transaction.PaymentMethod::class.java)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun fromTransactionTypeString(value: String) : Transaction.Type{

        // valueOf throws IllegalArgumentException for any stored name that is not a current Type
        // constant, and the parameter does not accept null.
        return Transaction.Type.valueOf(value)
    }

    @TypeConverter
    @JvmStatic
    fun toPaymentMethodString(value: Transaction.PaymentMethod?): String? {
        value?.let {
            return Gson().toJson(it, Transaction.PaymentMethod::class.java)
        }
        return null
    }

    @TypeConverter
    @JvmStatic
    fun toTransactionTypeString(value: Transaction.Type?): String? {

       return value?.name

    }


}
