/*
 * Holds a parking price quote parsed from JSON by Gson. It carries the quote's time window, zone,
 * optional space and vehicle, currency and payment options.
 */
package io.parking.core.data.quote

import com.google.gson.annotations.SerializedName
import io.parking.core.data.payments.PaymentOption
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime
import kotlin.math.abs

data class Quote(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("start_time")
    var startTime: OffsetDateTime = OffsetDateTime.now(),

    @SerializedName("end_time")
    var endTime: OffsetDateTime = OffsetDateTime.now(),

    @SerializedName("zone_id")
    var zoneId: Int = 0,

    var timezone: String = "",

    @SerializedName("passport_merchant_of_record")
    var passportIsMerchantOfRecord: Boolean = false,

    @SerializedName("space_id")
    var spaceId: Int? = null,

    @SerializedName("vehicle_id")
    var vehicleId: Int? = null,

    var currency: String = "USD",

    @SerializedName("options")
    var paymentOptions: ArrayList<PaymentOption> = ArrayList(),

    @Transient
    var updated: Long = 0
) {
    /**
     * Two quotes are equivalent when they are for the same zone, vehicle and space and their start times
     * are less than five seconds apart.
     */
    fun isEquivalentTo(quote: Quote): Boolean {
        // Duration.seconds drops the fractional part, so start times 4.9 seconds apart give 4 and
        // count as equivalent, while start times exactly 5 seconds apart do not.
        return zoneId == quote.zoneId
                && vehicleId == quote.vehicleId
                && spaceId == quote.spaceId
                && abs(Duration.between(startTime, quote.startTime).seconds) < 5
    }
}
