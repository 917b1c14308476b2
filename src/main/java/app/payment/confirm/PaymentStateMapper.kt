/*
 * Maps three flags (whether a wallet is preferred, whether a wallet exists, whether a card exists)
 * to one AddPaymentAction, logging when the combination has no dedicated branch.
 */
package app.payment.confirm

import app.payment.confirm.CheckoutPaymentListFragment.AddPaymentAction
import io.parking.core.logging.Logger2 as Logger

fun resolveState(preferred: Boolean, walletExists: Boolean, cardExists: Boolean): AddPaymentAction {
    return when {
        cardExists && walletExists -> if (preferred) AddPaymentAction.ADD_CARD else AddPaymentAction.SHOW_OPTIONS
        // With a wallet but no card, preferring the wallet leads to SHOW_ERROR rather than
        // ADD_WALLET.
        !cardExists && walletExists -> if (preferred) AddPaymentAction.SHOW_ERROR else AddPaymentAction.ADD_WALLET
        cardExists && !walletExists -> AddPaymentAction.ADD_CARD
        else -> {
            // Reached when neither a card nor a wallet exists, whatever preferred is.
            Logger.log("Showing error for undefined state")
            AddPaymentAction.SHOW_ERROR
        }
    }
}
