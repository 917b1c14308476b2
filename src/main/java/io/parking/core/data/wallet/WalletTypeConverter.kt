/*
 * Room type converters that store an Offer, an ArrayList of offers and a Card as Gson JSON
 * strings. They are paired as serialize and deserialize functions. TypeToken supplies the full
 * generic Type so that Gson can rebuild the list elements as Offer rather than generic maps.
 */
package io.parking.core.data.wallet

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.parking.core.data.payments.cards.Card

internal object WalletTypeConverter {

    @TypeConverter
    @JvmStatic
    fun fromOfferString(value: String?): Offer? {
        val listType = object : TypeToken<Offer>() {

        }.type
        // Gson returns null for a null input string, so a null column becomes a null Offer.
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun fromOffer(offer: Offer?): String? {
        // A null offer is written as the JSON text "null", which fromOfferString reads back as
        // null.
        return Gson().toJson(offer)
    }

    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): ArrayList<Offer>? {
        val listType = object : TypeToken<ArrayList<Offer>>() {

        }.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun fromArrayList(list: ArrayList<Offer>?): String? {
        return Gson().toJson(list)
    }

    @TypeConverter
    @JvmStatic
    fun fromCard(card: Card?): String {
        // The return type is non-null because Gson writes a null card as the string "null".
        // cardFromJson turns that string back into null.
        return Gson().toJson(card)
    }
    @TypeConverter
    @JvmStatic
    fun cardFromJson(json: String?): Card? {
        // A plain class token would work here as well, since Card is not generic.
        val listType = object : TypeToken<Card>() {

        }.type
        return Gson().fromJson(json, listType)
    }

}
