/*
 * Parcelable card record parsed from server JSON; fields with no SerializedName map by their own
 * names. The updated field is transient, so Gson leaves it out and the repository sets it locally.
 * The companion holds the card type strings.
 */
package io.parking.core.data.payments.cards

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Card(
    @SerializedName("id")
    val id: Long,

    val month: Int,

    val year: Int,

    @SerializedName("nickname")
    val name: String? = null,

    val bin: String? = null,

    val tail: String,

    val type: String,

    @SerializedName("postal_code")
    val postalCode: String?,

    @Transient
    var updated: Long = 0
) : Parcelable {

    companion object Type {
        const val AMEX = "amex"
        const val DISCOVER = "discover"
        const val GOOGLEPAY = "googlepay"
        const val MASTERCARD = "mastercard"
        const val VISA = "visa"
        const val PAYPAL = "paypal"
        const val WALLET = "wallet"
    }
}
