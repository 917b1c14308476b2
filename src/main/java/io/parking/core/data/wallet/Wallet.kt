/*
 * Wallet holds a user's wallet state (balance, auto-recharge settings, linked card or PayPal id,
 * offer and third-party source), with JSON keys mapped through Gson annotations. It is passed
 * between Android components as a hand-written Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. The nested Transaction type records a single
 * balance change and is only JSON-mapped, not parcelled.
 */
package io.parking.core.data.wallet

import android.os.Parcel
import android.os.Parcelable
import app.payments.CardType
import com.google.gson.annotations.SerializedName
import io.parking.core.data.payments.cards.Card
import kotlinx.parcelize.parcelableCreator

data class Wallet(
    var id: Long = 0,
    @SerializedName("auto_recharge")
    var autoRecharge: Boolean,
    var balance: Float,
    var card: Card?,
    var paypal_id: Long?,
    var offer: Offer,
    @SerializedName("recharge_amount")
    var rechargeAmount: Float,
    @SerializedName("third_party")
    var thirdParty: String?
) : Parcelable {

    /**
     * Reading order must mirror writeToParcel field for field. Adding or reordering a field on one
     * side only shifts every later read onto the wrong bytes. The card and paypal_id reads first
     * consume their 0/1 presence flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcelableCreator<Card>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        Offer.CREATOR.createFromParcel(parcel),
        parcel.readFloat(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(if (autoRecharge) 1 else 0)
        parcel.writeFloat(balance)
        // The property is copied into a local because a mutable var cannot be smart-cast to
        // non-null after the null check.
        val card = this.card
        if (card == null) {
            // A 0 flag tells the constructor to skip the card and use null; 1 means a full Card
            // payload follows.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            card.writeToParcel(parcel, flags)
        }
        val paypal_id = this.paypal_id
        if (paypal_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(paypal_id)
        }
        // Offer is non-nullable, so it is written with no presence flag and read back straight
        // through Offer.CREATOR.
        offer.writeToParcel(parcel, flags)
        parcel.writeFloat(rechargeAmount)
        // thirdParty may be null; writeString records that and readString returns it, so no flag
        // is needed.
        parcel.writeString(thirdParty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wallet> {
        override fun createFromParcel(parcel: Parcel): Wallet {
            return Wallet(parcel)
        }

        override fun newArray(size: Int): Array<Wallet?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Transaction is not Parcelable; it is only built from JSON, where amount and newBalance come
     * from the Gson-mapped fields.
     */
    data class Transaction(
        var id: Long = 0,
        val amount: Float,
        @SerializedName("new_balance")
        val newBalance: Float,
        val type: Type,
        val date: String,
        @SerializedName("payment_method")
        val paymentMethod: PaymentMethod? = null,
    ) {
        data class PaymentMethod(
            val id: Long,
            val type: CardType?
        )

        /**
         * Each constant is matched from its lowercase JSON value, for example "refund" becomes
         * REFUND.
         */
        enum class Type {
            @SerializedName("debit")DEBIT,
            @SerializedName("credit")CREDIT,
            @SerializedName("adjustment")ADJUSTMENT,
            @SerializedName("refund")REFUND
        }
    }
}
