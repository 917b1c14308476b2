/*
 * Represents paying from an existing wallet, optionally with a Google Pay token. The title formats
 * the wallet balance in its offer's currency. The description is the offer name at every display
 * size. The payload carries the wallet id and the token. Parceling writes the wallet and then the
 * token, and the creator reads them back in that order.
 */
package app.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionRepository.PaymentData
import io.parking.core.data.wallet.Wallet
import io.parking.core.ui.widgets.payment.PaymentSelector
import app.dialog.formatRoundedCurrency
import payment.PaymentMethod
import park.princeton.R
import java.util.Locale

class SavedWalletPaymentMethod(
    val savedWallet: Wallet,
    val gPayToken: String? = null
) : PaymentMethod() {

    /**
     * Inside run, balance and offer resolve against savedWallet.
     */
    override fun getTitle(context: Context): String =
        savedWallet.run {
            formatRoundedCurrency(balance, offer.currency, context)
        }

    override fun getDescription(displayType: PaymentSelector.DisplaySize, context: Context)
            = savedWallet.offer.name

    override fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_offer)

    override val id: Long
        get() = -1L

    override val type = PaymentMethod.PaymentType.WALLET

    /**
     * The slots are positional: the third holds the fixed type string and the fourth the wallet
     * id. The token may be null here.
     */
    override val paymentData: PaymentData
        get() =
            PaymentData(
                SessionRepository.SessionPaymentType.WALLET,
                null,
                "wallet".toLowerCase(Locale.ROOT),
                savedWallet.id,
                null,
                gPayToken
            )

    override fun describeContents(): Int = 0

    /**
     * The order matters: wallet first, then token, matching the reads in createFromParcel.
     * Changing either side alone would misread the stream.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(savedWallet, flags)
        out.writeString(gPayToken)
    }

    class SavedWalletCreator : Parcelable.Creator<SavedWalletPaymentMethod> {
        /**
         * The wallet is read with this class's loader; the !! holds because a non-null savedWallet
         * was written. readString may return null, which fits the optional token.
         */
        override fun createFromParcel(parcel: Parcel) =
            SavedWalletPaymentMethod(
                parcel.readParcelable(SavedWalletPaymentMethod::class.java.classLoader)!!,
                parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<SavedWalletPaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR = SavedWalletCreator()
    }
}
