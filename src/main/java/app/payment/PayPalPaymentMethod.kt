/*
 * Represents a PayPal payment choice that holds a paypalId. The id is what gets parceled and
 * restored. The session payload carries only the PAYPAL type, with every other slot null. The
 * description and icon are fixed resources whatever the display size.
 */
package app.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionRepository.PaymentData
import io.parking.core.ui.widgets.payment.PaymentSelector
import payment.PaymentMethod
import park.princeton.R

class PayPalPaymentMethod(val paypalId: Long) : PaymentMethod() {

    override fun getDescription(displayType: PaymentSelector.DisplaySize, context: Context)
            = context.getString(R.string.paypal)

    override fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_paypal)

    override val id: Long
        get() = -1L

    override val type = PaymentMethod.PaymentType.PAYPAL

    /**
     * This is rebuilt on each read, with every slot except the type left null.
     */
    override val paymentData: PaymentData
        get() =
            PaymentData(
                SessionRepository.SessionPaymentType.PAYPAL,
                null,
                null,
                null,
                null,
                null
            )

    override fun getTitle(context: Context): String = ""

    override fun describeContents(): Int = 0

    /**
     * The parcel holds one long, which PayPalCreator reads back with readLong.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(paypalId)
    }

    class PayPalCreator : Parcelable.Creator<PayPalPaymentMethod> {
        override fun createFromParcel(parcel: Parcel) =
            PayPalPaymentMethod(parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<PayPalPaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR = PayPalCreator()
    }
}
