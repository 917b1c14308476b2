/*
 * Resolves a CardType from a card's stored type name, or by matching a number against each type's
 * pattern.
 */
package app.payments

import io.parking.core.data.payments.cards.Card
import java.util.Locale
import java.util.regex.Pattern

/**
 * Locale.ROOT keeps upper-casing independent of the device locale, and a name without a matching
 * constant makes valueOf throw.
 */
fun cardType(card: Card): CardType = card.type.toUpperCase(Locale.ROOT)
    .let(CardType::valueOf)

/**
 * The first match wins in this order, so VISA applies only when no earlier pattern matches.
 */
fun detectCardType(cardNumber: String): CardType = when {
    cardNumber.matchesCardType(CardType.MASTERCARD) -> CardType.MASTERCARD
    cardNumber.matchesCardType(CardType.AMEX) -> CardType.AMEX
    cardNumber.matchesCardType(CardType.AMERICANEXPRESS) -> CardType.AMERICANEXPRESS
    cardNumber.matchesCardType(CardType.DISCOVER) -> CardType.DISCOVER
    cardNumber.matchesCardType(CardType.JCB) -> CardType.JCB
    cardNumber.matchesCardType(CardType.UNIONPAY) -> CardType.UNIONPAY
    cardNumber.matchesCardType(CardType.VISA) -> CardType.VISA
    else -> CardType.OTHER
}

private fun String.matchesCardType(type: CardType): Boolean {
    val regex = type.matchPattern ?: return false
    // matches() requires the whole string to fit the pattern.
    return Pattern.compile(regex).matcher(this).matches()
}
