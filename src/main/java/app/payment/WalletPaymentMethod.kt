/*
 * Represents buying a new wallet, described by WalletPurchaseData as the only state. The title,
 * description, id and Google Pay token are all read from that data. The payload passes the whole
 * purchase object plus its token under NEW_WALLET. Parceling writes just the purchase data, and
 * the creator restores the wrapper from it.
 */
package app.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionRepository.PaymentData
import io.parking.core.data.wallet.WalletPurchaseData
import io.parking.core.ui.widgets.payment.PaymentSelector
import app.dialog.formatRoundedCurrency
import payment.PaymentMethod
import park.princeton.R

class WalletPaymentMethod(val wallet: WalletPurchaseData) : PaymentMethod() {

    override fun getTitle(context: Context): String =
        wallet.run {
            formatRoundedCurrency(balance, currency, context)
        }

    override fun getDescription(displayType: PaymentSelector.DisplaySize, context: Context)
            = wallet.title

    override fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_offer)

    /**
     * Unlike the other payment classes here, which return -1, the id is the purchase's offer id.
     */
    override val id: Long
        get() = wallet.offerId

    override val type = PaymentMethod.PaymentType.NEW_WALLET

    /**
     * The fifth slot takes the purchase data itself and the sixth its token; the card and wallet
     * id slots stay null.
     */
    override val paymentData: PaymentData
        get() =
            PaymentData(
                SessionRepository.SessionPaymentType.NEW_WALLET,
                null,
                null,
                null,
                wallet,
                wallet.gPayToken
            )

    override fun describeContents(): Int = 0

    /**
     * The token needs no separate write because it is read from wallet.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(wallet, flags)
    }

    class WalletCreator : Parcelable.Creator<WalletPaymentMethod> {
        override fun createFromParcel(parcel: Parcel) =
            WalletPaymentMethod(parcel.readParcelable(WalletPaymentMethod::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<WalletPaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR = WalletCreator()
    }
}
