/*
 * Defines the parcelable contract every payment option implements: a type tag, an id, the session
 * payment data, and context-dependent title, description and icon used for display.
 */
package payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import io.parking.core.data.session.SessionRepository
import io.parking.core.ui.widgets.payment.PaymentSelector

abstract class PaymentMethod : Parcelable {

    abstract val type: PaymentType
    abstract fun getTitle(context: Context): String
    /**
     * The description can vary with the selector's display size.
     */
    abstract fun getDescription(displaySize: PaymentSelector.DisplaySize, context: Context): String
    abstract fun getIcon(context: Context): Drawable?
    abstract val id: Long
    abstract val paymentData: SessionRepository.PaymentData

    enum class PaymentType {
        WALLET,
        CARD,
        NEW_WALLET,
        PAYPAL,
        GOOGLEPAY
    }
}
