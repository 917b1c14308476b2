package io.parking.core.data.payments.cards

import org.threeten.bp.LocalDateTime

// Card years are two-digit, so they are compared against the current year minus 2000.
fun Card.isExpired(): Boolean {
    // Example: a card with year 24 and month 5 counts as expired from June 2024, not during May.
    val now = LocalDateTime.now()
    return (
        year < now.year - 2000 ||
            (year == now.year - 2000 && month < now.monthValue)
        )
}
