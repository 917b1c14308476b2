/*
 * Derives payment facts from a Quote's paymentOptions: the methods and card brands it accepts,
 * which options are offers or wallets, and whether validation covers it. Most properties classify
 * an option by its first payment method, compared with lowercased tags such as offer or wallet.
 * Card brands are recognised by matching the lowercased names of the PaymentOptionCreditCards
 * constants. When paymentOptions is null, both functions return null and every property yields an
 * empty list or false.
 */
@file:JvmName("QuoteKt")

package io.parking.core.data.quote

import io.parking.core.data.payments.PaymentOption
import java.util.Locale

fun Quote.getAcceptedPaymentMethods(): List<String>? {
    val options = paymentOptions ?: return null
    val paymentMethods = mutableListOf<String>()
    options.forEach { paymentOption ->
        paymentMethods.addAll(paymentOption.paymentMethods)
    }
    // Lowercasing before distinct merges case variants, so VISA and visa from two options become a
    // single visa.
    return paymentMethods.map { it.lowercase(Locale.getDefault()) }.distinct()
}

// True when every option is free and carries a validation item, or when any option accepts validation as a payment method.
val Quote.isFullyValidated: Boolean
    get() = paymentOptions?.all { option ->
        option.total <= 0f && option.items.any { it.type == "validation" }
    } == true || paymentOptions?.any { option ->
        option.paymentMethods.contains("validation")
    } == true

val Quote.isWalletOnly: Boolean
    get() = paymentOptions?.all {
        // Only the first method of each option is checked, and an empty option list makes all()
        // true.
        it.paymentMethods.firstOrNull() == "OFFER".lowercase(Locale.getDefault()) || it.paymentMethods.firstOrNull() == "WALLET".lowercase(Locale.getDefault())
    } ?: false

val Quote.offerOptions: List<PaymentOption>
    get() = paymentOptions?.filter { option ->
        option.paymentMethods.firstOrNull() == "OFFER".lowercase(Locale.getDefault())
    } ?: emptyList()

val Quote.offerAcceptedCards: List<String>
    get() {
        val cardsNormalised =
            PaymentOption.PaymentOptionCreditCards.values().toList().map { it.name.lowercase() }
        val acceptedCards = mutableListOf<String>()
        offerOptions.forEach { option ->
            option.offer?.paymentMethods?.forEach {
                // Offer methods are not lowercased before matching, so only entries that are
                // already lowercase count as cards; matches are uppercased and may repeat across
                // offers.
                if (cardsNormalised.contains(it)) {
                    acceptedCards.add(it.uppercase())
                }
            }
        }
        return acceptedCards
    }

/**
 * Returns the offer of the first offer option whose offer id equals offerId, or null.
 */
fun Quote.getAcceptedOfferPaymentMethods(offerId: Long): PaymentOption.ShortOffer? {
    val paymentMethods = paymentOptions?.filter { option ->
        option.paymentMethods.firstOrNull() == "OFFER".lowercase(Locale.getDefault())
    }
    return paymentMethods?.find { option ->
        option.offer?.id == offerId
    }?.offer
}

val Quote.allAcceptedOfferPaymentTypes: List<String>
    get() {
        return offerOptions.map {
            it.offer?.paymentMethods ?: emptyList()
        }.flatten().map { it.lowercase() }.distinct().map {
            if (PaymentOption.PaymentOptionCreditCards.values().toList().map { card -> card.name.lowercase() }.contains(it)) {
                "credit_card"
            } else it
        }
    }

val Quote.walletOption: List<PaymentOption>
    get() = paymentOptions?.filter { option ->
        option.paymentMethods.firstOrNull() == "WALLET".lowercase(Locale.getDefault())
    } ?: emptyList()

val Quote.validWallets: List<Long>
    get() = paymentOptions?.mapNotNull { option ->
        option.wallet?.id
    } ?: emptyList()

val Quote.walletFlags: List<Boolean?>
    get() = paymentOptions?.mapNotNull { option ->
        option.walletAttributes
    }?.map {
        // Only the first option carrying walletAttributes contributes, as auto-recharge, funding
        // source, recharge required.
        listOf(it.autoRechargeEnabled, it.hasFundingSource, it.rechargeRequired)
    }?.firstOrNull() ?: emptyList()

val Quote.acceptedCards: List<String>
    get() {
        val acceptedPaymentMethods = getAcceptedPaymentMethods()
        val cardsNormalised =
            PaymentOption.PaymentOptionCreditCards.values().toList().map { it.name.lowercase() }
        // The input is already lowercased and deduplicated, so each card brand appears once,
        // uppercased.
        return acceptedPaymentMethods?.mapNotNull {
            if (cardsNormalised.contains(it)) {
                it.uppercase()
            } else {
                null
            }
        } ?: emptyList()
    }

val Quote.acceptedPaymentTypes: List<String>
    get() {
        val acceptedPaymentMethods = getAcceptedPaymentMethods()
        val cardsNormalised =
            PaymentOption.PaymentOptionCreditCards.values().toList().map { it.name.lowercase() }
        // Every card brand becomes credit_card, so two brands yield it twice; other methods pass
        // through lowercased.
        return acceptedPaymentMethods?.map {
            if (cardsNormalised.contains(it)) {
                "credit_card"
            } else {
                it
            }
        } ?: emptyList()
    }
