/*
 * Wraps a saved card as a payment choice for the selector. The card helpers supply the description
 * and icon, and the payment data getter builds the session payload from the card id and the
 * lowercased card type. Parceling writes only the card, and the creator rebuilds the wrapper
 * around it.
 */
package app.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import app.payments.getIcon
import app.payments.label
import app.payments.displayTitle
import app.payments.maskedNumber
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionRepository.PaymentData
import io.parking.core.ui.widgets.payment.PaymentSelector
import payment.PaymentMethod
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

class CardPaymentMethod(val card: Card) : PaymentMethod() {

    override val id: Long
        get() = -1L

    /**
     * SHORT gives the masked number, NORMAL the label and LONG the context-based title; the when
     * is an expression, so every DisplaySize value needs a branch.
     */
    override fun getDescription(displayType: PaymentSelector.DisplaySize, context: Context): String =
        when (displayType) {
            PaymentSelector.DisplaySize.SHORT -> maskedNumber(card)
            PaymentSelector.DisplaySize.NORMAL -> label(card)
            PaymentSelector.DisplaySize.LONG -> displayTitle(card, context)
        }

    override fun getIcon(context: Context): Drawable? = getIcon(card, context)

    override val type = PaymentMethod.PaymentType.CARD
    /**
     * This is rebuilt on each read. Locale.ROOT keeps the lowercased type independent of the
     * device's default locale.
     */
    override val paymentData: PaymentData
        get() = PaymentData(
            SessionRepository.SessionPaymentType.CARD, card.id, card.type.toLowerCase(Locale.ROOT), null, null, null
        )

    override fun getTitle(context: Context): String = ""

    override fun describeContents(): Int = 0

    /**
     * The stream holds exactly a Card's layout with no wrapper data, so createFromParcel must read
     * it back with the Card creator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = card.writeToParcel(out, flags)

    class CardCreator : Parcelable.Creator<CardPaymentMethod> {
        override fun createFromParcel(parcel: Parcel) =
            CardPaymentMethod(
                parcelableCreator<Card>().createFromParcel(parcel)
            )

        override fun newArray(size: Int) = arrayOfNulls<CardPaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR = CardCreator()
    }
}
