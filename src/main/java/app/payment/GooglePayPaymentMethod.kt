/*
 * Represents paying with a Google Pay token. The token is the only state: it fills the last
 * payment data slot, every other slot is null, and it is the only value parceled and restored. The
 * description and icon are fixed resources for every display size.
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

class GooglePayPaymentMethod(val gPayToken: String) : PaymentMethod() {

    override fun getDescription(displayType: PaymentSelector.DisplaySize, context: Context)
            = context.getString(R.string.google_pay)

    override fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_gpay)

    override val id: Long
        get() = -1L

    override val type = PaymentMethod.PaymentType.GOOGLEPAY

    /**
     * This is rebuilt on each read; only the type and the token slot are set.
     */
    override val paymentData: PaymentData
        get() =
            PaymentData(
                SessionRepository.SessionPaymentType.GOOGLEPAY,
                null,
                null,
                null,
                null,
                gPayToken
            )

    override fun getTitle(context: Context): String = ""

    override fun describeContents(): Int = 0

    /**
     * The parcel layout is one string, which GooglePayCreator reads back from the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(gPayToken)
    }

    class GooglePayCreator : Parcelable.Creator<GooglePayPaymentMethod> {
        override fun createFromParcel(parcel: Parcel) =
            GooglePayPaymentMethod(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<GooglePayPaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR = GooglePayCreator()
    }
}
