/*
 * Formats stored payment cards for display as titles, masked numbers, expiry text and type icons.
 */
package app.payments

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import io.parking.core.data.payments.cards.Card
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import app.dialog.filterNotBlank

fun isInvalidExpiry(exp: String): Boolean {
    // Anything other than two parts after the split and filter is invalid, so "1225" splits into
    // one part and is rejected.
    return exp.split("/")
        .filterNotBlank()
        .size != 2
}

fun label(card: Card): String = card.name ?: maskedNumber(card)

fun displayTitle(card: Card, context: Context): String {
    val type = cardType(card)
    val name = card.name ?: context.getString(type.displayName)
    return "$name - ${card.tail}"
}

fun maskedNumber(card: Card): String = "* ${card.tail}"

fun expiryLabel(card: Card): String = LocalDate.of(card.year, card.month, 1)
    .format(DateTimeFormatter.ofPattern("MM/yy"))
    .toString()

fun getIcon(card: Card, context: Context): Drawable? {
    // A non-null bin decides the icon alone, so an unmatched bin shows OTHER instead of falling
    // back to the stored type.
    val type = card.bin?.let(::detectCardType) ?: cardType(card)
    return ContextCompat.getDrawable(context, type.icon)
}
