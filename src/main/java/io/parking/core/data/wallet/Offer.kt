package io.parking.core.data.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.parking.core.data.payments.PaymentOption

/**
 * A wallet offer: its currency, the payment methods that may fund it, the first charge and the
 * amounts it can be recharged with.
 */
data class Offer(
    var id: Long = 0,
    var name: String,
    var currency: String,
    @SerializedName("payment_methods")
    var paymentMethods: ArrayList<String>,
    @SerializedName("charge_options")
    var chargeOptions: ArrayList<ChargeOptions>,
    @SerializedName("initial_charge")
    var initialCharge: ChargeOptions
) : Parcelable {

    /**
     * The recharge amounts a picker lists, in the order of chargeOptions, so a picked index reads
     * the same option from either list.
     */
    val offerChargeOptions: List<ChargeOptions>
        get() = chargeOptions

    /**
     * The card brands among the payment methods, upper-cased (e.g. "VISA").
     */
    val acceptedCards: List<String>
        get() {
            // Matching ignores case, so "visa" and "Visa" both pass if a constant of that name
            // exists. Methods with no matching constant are dropped, and duplicates and input
            // order are kept.
            val cards = PaymentOption.PaymentOptionCreditCards.values().map { it.name.lowercase() }
            // lowercase() and uppercase() do not depend on the device locale, so matching gives
            // the same result under any system language.
            return paymentMethods.map { it.lowercase() }.filter { cards.contains(it) }.map { it.uppercase() }
        }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<String>().apply { parcel.readStringList(this) },
        ArrayList<ChargeOptions>().apply { repeat(parcel.readInt()) { add(readChargeOptions(parcel)) } },
        readChargeOptions(parcel)
    )

    /**
     * Must write in the order the Parcel constructor reads. For two charge options the sequence
     * is: id, name, currency, the method list, the int 2, four floats, and then two floats for
     * initialCharge.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(currency)
        parcel.writeStringList(paymentMethods)
        parcel.writeInt(chargeOptions.size)
        chargeOptions.forEach { writeChargeOptions(parcel, it) }
        writeChargeOptions(parcel, initialCharge)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Offer> {
        override fun createFromParcel(parcel: Parcel): Offer {
            return Offer(parcel)
        }

        override fun newArray(size: Int): Array<Offer?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads value before fee, which is the order writeChargeOptions writes them.
         */
        private fun readChargeOptions(parcel: Parcel) = ChargeOptions(parcel.readFloat(), parcel.readFloat())

        private fun writeChargeOptions(parcel: Parcel, options: ChargeOptions) {
            parcel.writeFloat(options.value)
            parcel.writeFloat(options.fee)
        }
    }
}
