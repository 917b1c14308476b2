/*
 * Holds one parking session as decoded by Gson, with @SerializedName mapping snake_case JSON keys
 * such as end_time and purchased_end_time onto camelCase properties. user_id keeps its JSON name
 * as the property name. Every property is var, so a Session can be changed in place after
 * decoding.
 */
package io.parking.core.data.session

import com.google.gson.annotations.SerializedName
import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone
import org.threeten.bp.OffsetDateTime
import java.util.ArrayList

/**
 * The endTime default is evaluated before the startTime default, each with its own clock read. A
 * Session built without either therefore has an end time equal to or just before its start time.
 */
data class Session(
    var card: Card?,
    var wallet: Wallet?,
    @SerializedName("third_party")
    var thirdParty: String?,
    var currency: String,
    @SerializedName("end_time")
    var endTime: OffsetDateTime = OffsetDateTime.now(),
    var fees: ArrayList<LineItem> = arrayListOf(),
    var id: Long = 0,
    @SerializedName("initial_purchased_end_time")
    var initialPurchasedEndTime: OffsetDateTime?,
    @SerializedName("purchased_end_time")
    var purchasedEndTime: OffsetDateTime?,
    var space: Space?,
    @SerializedName("start_time")
    var startTime: OffsetDateTime = OffsetDateTime.now(),
    var total: Float,
    @SerializedName("transactions")
    var transactions: ArrayList<Transaction>?,
    var user_id: Long,
    var zone: Zone,
    var vehicle: Vehicle?
)
