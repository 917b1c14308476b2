/*
 * Derives payment-related views of a Wallet: whether its card state counts as an error, which
 * single payment method to preselect, and a normalised list of payment types the wallet's offer
 * accepts.
 */
@file:JvmName("WalletKt")

package io.parking.core.data.wallet

import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.isExpired
import payment.PaymentMethod

fun Wallet.hasErrors(): Boolean {
    // A wallet with no card counts as an error (true); otherwise the result is whether the card is
    // expired.
    return this.card?.isExpired() ?: true
}

/**
 * Checks run in priority order: card, then PayPal, then Google Pay. A wallet with both a card and
 * a paypal_id yields the card.
 */
val Wallet.paymentSelectorItem: PaymentMethod? get() {
    this.card?.let {
        return CardPaymentMethod(it)
    }
    this.paypal_id?.let {
        return PayPalPaymentMethod(it)
    }
    this.thirdParty?.let {
        // Only an exactly lowercase "googlepay" matches, because the constant is lowercased but
        // the stored value is not.
        if (it == "GOOGLEPAY".lowercase()) {
            return GooglePayPaymentMethod("")
        }
    }

    return null
}

val Wallet.allAcceptedOfferPaymentTypes: List<String> get() {
    // Values are lowercased and de-duplicated before mapping, so ["VISA","visa","paypal"] becomes
    // ["visa","paypal"]. If visa names a credit-card option, that becomes
    // ["credit_card","paypal"]. Two different card names would each become "credit_card", so the
    // output can repeat.
    return this.offer.paymentMethods.map { it.lowercase() }.distinct().map { lowercaseValue ->
        if (PaymentOption.PaymentOptionCreditCards.values().map { it.name.lowercase() }.contains(lowercaseValue)) {
            "credit_card"
        } else {
            lowercaseValue
        }
    }
}
