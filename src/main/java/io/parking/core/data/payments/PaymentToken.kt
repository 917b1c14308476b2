/*
 * Holds a payment token string and when it was created.
 */
package io.parking.core.data.payments

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PaymentToken(
    var token: String,
    @SerializedName("created_at")
    var createdAt: Date
)
