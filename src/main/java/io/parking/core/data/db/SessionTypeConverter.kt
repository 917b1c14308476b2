/*
 * Maps card, space, vehicle, wallet and zone objects to JSON text with Gson and back, with one
 * pair of functions per type. All to-JSON functions except the Zone one accept null, and all
 * from-JSON functions except the Zone one return null for a null string. The Zone pair takes and
 * returns non-null values.
 */
package io.parking.core.data.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.parking.core.data.payments.cards.Card
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone

object SessionTypeConverter {
    @JvmStatic
    fun cardFromJson(s: String?): Card? = Gson().fromJson(s, object : TypeToken<Card>() {}.type)

    @JvmStatic
    fun fromCard(card: Card?): String = Gson().toJson(card)

    @JvmStatic
    fun fromSpace(space: Space?): String = Gson().toJson(space)

    @JvmStatic
    fun fromVehicle(vehicle: Vehicle?): String = Gson().toJson(vehicle)

    @JvmStatic
    fun fromWallet(wallet: Wallet?): String = Gson().toJson(wallet)

    @JvmStatic
    fun fromZone(data: Zone): String = Gson().toJson(data)

    @JvmStatic
    fun spaceFromJson(s: String?): Space? = Gson().fromJson(s, object : TypeToken<Space>() {}.type)

    @JvmStatic
    fun vehicleFromJson(s: String?): Vehicle? = Gson().fromJson(s, object : TypeToken<Vehicle>() {}.type)

    @JvmStatic
    fun walletFromJson(s: String?): Wallet? = Gson().fromJson(s, object : TypeToken<Wallet>() {}.type)

    @JvmStatic
    fun zoneFromJson(value: String): Zone = Gson().fromJson(value, object : TypeToken<Zone>() {}.type)
}
