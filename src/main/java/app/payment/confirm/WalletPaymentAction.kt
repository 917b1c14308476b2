/*
 * Serves as the confirm action for the Google Pay wallet reload dialog. It reads the saved
 * wallet's offer, wraps the reload amount in WalletPurchaseData, and asks the fragment to request
 * payment with the offer's currency and accepted cards.
 */
package app.payment.confirm

import app.payment.SavedWalletPaymentMethod
import io.parking.core.data.wallet.WalletPurchaseData
import payment.PaymentMethod

class WalletPaymentAction(val paymentMethod: PaymentMethod, val amount: Float, val fragment: ConfirmPaymentFragment): () -> Unit{
    override fun invoke() {
        // The cast throws unless the method is a SavedWalletPaymentMethod, which is the type the
        // fragment passes in.
        val walletPaymentMethod = paymentMethod as SavedWalletPaymentMethod
        val savedWallet = walletPaymentMethod.savedWallet
        val paymentTypes = savedWallet.offer.acceptedCards
        val currency = walletPaymentMethod.savedWallet.offer.currency

        val walletPurchaseData = WalletPurchaseData(null,"",0,"",currency, amount,0f,"", null, null)

        // The balance sent is the constructor's amount, e.g. 20.0 for two reloads of 10.0.
        fragment.requestPayment(
            walletPurchaseData.balance,
            walletPurchaseData.currency,
            fragment.operatorPreferences.getCountryIso().uppercase(),
            paymentTypes
        )
    }

}
