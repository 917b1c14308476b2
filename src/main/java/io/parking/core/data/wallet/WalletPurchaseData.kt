/*
 * WalletPurchaseData carries the details of a wallet purchase between Android components as a
 * Parcelable: card and offer ids, type, currency, balance and cost, display title and colour, and
 * an optional Google Pay token. The constructor reads fields in exactly the order writeToParcel
 * writes them. The nullable Long and Int are each preceded by a 0/1 presence flag.
 */
package io.parking.core.data.wallet

import android.os.Parcel
import android.os.Parcelable

data class WalletPurchaseData(
    val cardId: Long?,
    val cardType: String,
    val offerId: Long,
    val type: String,
    val currency: String,
    val balance: Float,
    val cost: Float,
    val title: String,
    val color: Int?,
    val gPayToken: String?
) : Parcelable {
    /**
     * Non-null strings are asserted with !!, so a parcel holding null in one of those slots throws
     * instead of building an object.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 marks a missing card id, so the reader skips the Long and uses null.
        if (cardId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cardId)
        }
        parcel.writeString(cardType)
        parcel.writeLong(offerId)
        parcel.writeString(type)
        parcel.writeString(currency)
        parcel.writeFloat(balance)
        parcel.writeFloat(cost)
        parcel.writeString(title)
        // Colour uses the same 0/1 flag pattern, so a null colour is written as a single 0 and
        // read back as null.
        if (color == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(color)
        }
        // gPayToken is written last, and writeString accepts null, so no presence flag is needed.
        parcel.writeString(gPayToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletPurchaseData> {
        override fun createFromParcel(parcel: Parcel): WalletPurchaseData {
            return WalletPurchaseData(parcel)
        }

        override fun newArray(size: Int): Array<WalletPurchaseData?> {
            return arrayOfNulls(size)
        }
    }
}
