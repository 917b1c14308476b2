/*
 * Carries a picked payment method between screens; pending marks it unapplied.
 */
package app.wallet.edit

import androidx.lifecycle.ViewModel
import payment.PaymentMethod

class SharedEditWalletViewModel : ViewModel() {
    var paymentItem: PaymentMethod? = null
    var pending: Boolean = false
}
