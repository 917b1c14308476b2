/*
 * Models one payment choice read from JSON, with its total, charge line items, end time and
 * optional wallet, offer and wallet-attribute details. The enums name card brands, method types
 * and keys. The lower-cased PaymentOptionKeys names are matched against walletItems types to pull
 * out offer amounts.
 */
package io.parking.core.data.payments

import com.google.gson.annotations.SerializedName
import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.wallet.ChargeOptions
import java.util.Locale
import org.threeten.bp.OffsetDateTime

class PaymentOption(
    @SerializedName("payment_methods")
    var paymentMethods: ArrayList<String>,

    var total: Float,

    var items: ArrayList<LineItem>,

    var adjustments: Float,

    @SerializedName("end_time")
    var endTime: OffsetDateTime,

    @SerializedName("wallet_items")
    var walletItems: ArrayList<LineItem>?,

    var wallet: ShortWallet?,

    var offer: ShortOffer?,

    @SerializedName("wallet_attributes")
    var walletAttributes: WalletAttributes?
) {

    enum class PaymentOptionCreditCards {
        AMEX, VISA, MASTERCARD, DISCOVER, INTERAC
    }

    enum class PaymentMethodTypes {
        CREDIT_CARD, PAYPAL, OFFER, WALLET, GOOGLEPAY
    }

    enum class PaymentOptionKeys {
        OFFER, WALLET, CHARGE_AMOUNT, CHARGE_VALUE, REMAINING_BALANCE, PAYPAL
    }

    /**
     * Returns the amount of the first wallet item whose type equals the lower-cased CHARGE_AMOUNT
     * name, or 0 when walletItems is null or holds no match.
     */
    fun getOfferCost(): Float {
        if (walletItems == null) {
            return 0F
        }
        val type =
            PaymentOptionKeys.CHARGE_AMOUNT.name.toLowerCase(Locale.getDefault())
        return walletItems?.firstOrNull {
            it.type == type
        }?.amount ?: 0F
    }

    /**
     * Unlike getOfferCost, gives null rather than 0 when walletItems is null or no item matches
     * the lower-cased CHARGE_VALUE name.
     */
    fun getOfferBalance(): Float? {
        if (walletItems == null) {
            return null
        }
        val type =
            PaymentOptionKeys.CHARGE_VALUE.name.toLowerCase(Locale.getDefault())
        return walletItems?.firstOrNull {
            it.type == type
        }?.amount
    }

    data class ShortWallet(var id: Long)

    data class ShortOffer(
        var id: Long,
        var name: String,
        var description: String,

        @SerializedName("initial_charge")
        var initialCharge: ChargeOptions?,

        @SerializedName("payment_methods")
        var paymentMethods: ArrayList<String>

    )

    data class WalletAttributes(
        @SerializedName("auto_recharge_enabled")
        var autoRechargeEnabled: Boolean,

        @SerializedName("has_funding_source")
        var hasFundingSource: Boolean,

        @SerializedName("recharge_required")
        var rechargeRequired: Boolean
    )
}
