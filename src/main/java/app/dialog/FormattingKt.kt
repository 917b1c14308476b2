/*
 * Top-level helpers that turn money, durations, distances and times into display strings and
 * styled spans for dialogs. Currency helpers build a NumberFormat through currencyInLocale2, and
 * formatRoundedCurrency first snaps the amount with roundToPreferredUnit, which reads a rounding
 * type and step from ResourceConfig. Time helpers convert an OffsetDateTime into a target zone and
 * pick 12- or 24-hour patterns from the device setting. durationLabel and boldDateTime then wrap
 * the formatted end time in bold spans, while boldMatch and clickableMatch style the first
 * case-insensitive occurrence of a substring.
 */
package app.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View
import app.config.MoneyRoundingType
import app.config.ResourceConfig
import park.princeton.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round
import kotlin.math.roundToInt
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

internal fun String.capitalize(locale: Locale = Locale.getDefault()): String = replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(locale) else it.toString()
}

/**
 * The locale sets grouping and symbol placement, and the explicit currency sets which currency is
 * shown; Currency.getInstance throws IllegalArgumentException for a code it does not know.
 */
fun currencyInLocale2(
    currencyCode: String, language: String, country: String = "", variant: String = ""
): NumberFormat = NumberFormat.getCurrencyInstance(Locale(language, country, variant))
    .apply { currency = Currency.getInstance(currencyCode) }

internal fun String.decapitalize(): String = replaceFirstChar {
    if (it.isUpperCase()) it.lowercase(Locale.getDefault()) else it.toString()
}

internal fun Iterable<String>.filterNotBlank(): List<String> = filterNot { it.isBlank() }

/**
 * The amount is rounded before formatting, so the shown value can differ from the stored one.
 */
internal fun formatRoundedCurrency(money: Float, currency: String, context: Context) =
    currencyInLocale2(currency, getLanguageCode(context), getCountryCode(context))
        .format(money.roundToPreferredUnit(context))

internal fun formatCurrency(
    money: Float, currency: String, language: String, country: String
) = currencyInLocale2(
    currency, language, country
).format(money)

/**
 * Example: 1505 minutes gives 1 day (1440), then 65 % 60 leaves 5 minutes with 1 hour, so day,
 * hour and minute parts all print; zero minutes yields an empty string because every part is
 * skipped.
 */
internal fun formatDurationShort(minutes: Long, context: Context) = buildString {
    val minutesPerDay = 1440L
    val minutesPerHour = 60L
    val totalDays = minutes / minutesPerDay
    val totalHours = minutes % minutesPerDay / minutesPerHour
    // This equals minutes % 60 for non-negative input.
    val totalMinutes = minutes - minutesPerDay * totalDays - minutesPerHour * totalHours

    if (totalDays > 0) {
        val dayLabel = context.resources.getQuantityText(R.plurals.dayStrShort, totalDays.toInt())
        append(totalDays).append(" ").append(dayLabel).append(" ")
    }
    if (totalHours > 0) {
        val hourLabel = context.resources.getQuantityText(R.plurals.hrStrShort, totalHours.toInt())
        append(totalHours).append(" ").append(hourLabel).append(" ")
    }
    if (totalMinutes > 0) {
        val minLabel = context.resources.getQuantityText(R.plurals.minuteStrShort, totalMinutes.toInt())
        append(totalMinutes).append(" ").append(minLabel)
    }
}

internal fun formatTimeWithZone(
    date: OffsetDateTime,
    context: Context,
    zoneId: ZoneId
): String {
    val zonedDateTime = date.atZoneSameInstant(zoneId)
    val baseFormat = if (DateFormat.is24HourFormat(context)) "EEE, MMM d, HH:mm"
    else "EEE, MMM d, h:mm a"
    val dateTimeFormatter = DateTimeFormatter.ofPattern(
        if (isOffsetDifferentFromSystem(zoneId, date)) "$baseFormat (z)" else baseFormat
    )
    return zonedDateTime.format(dateTimeFormatter)
}

internal fun formatDateTime(
    date: OffsetDateTime, context: Context, zoneId: ZoneId
): String {
    val dateTimeFormatter = when {
        DateFormat.is24HourFormat(context) -> DateTimeFormatter.ofPattern("HH:mm")
        else -> DateTimeFormatter.ofPattern("h:mm a")
    }
    val zonedDateTime = date.atZoneSameInstant(zoneId)
    return zonedDateTime.format(dateTimeFormatter).run {
        // "Today" is judged in the target zone, not the device zone; any other day gets " on "
        // plus the MM/dd/yyyy date appended.
        when (zonedDateTime.toLocalDate()) {
            ZonedDateTime.now(zoneId).toLocalDate() -> this
            else -> {
                val datePattern = DateTimeFormatter.ofPattern("MM/dd/yyyy")
                "$this on ${zonedDateTime.format(datePattern)}"
            }
        }
    }
}

internal fun durationLabel(
    context: Context, minutes: Long, startTime: OffsetDateTime, timeZone: String
): Pair<String, SpannableString> {
    val durationLabel = context.getString(
        R.string.park_duration_for, formatDurationText(minutes).run { this }
    )

    val endTimeLabel = startTime.plusMinutes(minutes).let {
        formatDateTime(it, context, ZoneId.of(timeZone))
    }.let { SpannableString(it) }

    val endTimeSpannable = endTimeLabel.apply {
        // The split styling relies on formatDateTime adding " on " only for days other than today;
        // the +2 skips the two letters so only "on" stays regular.
        when (indexOf("on")) {
            -1 -> setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Bold the time and the date, leaving the word "on" regular
            else -> {
                setSpan(
                    StyleSpan(Typeface.BOLD), 0, indexOf("on"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD), indexOf("on") + 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    // The duration text is returned unstyled; only the end time carries spans.
    val durationSpannable = durationLabel
    return Pair(durationSpannable, endTimeSpannable)
}


fun formatAmount(amount: Float, currency: String, context: Context): String {
    val localeLanguage = getLanguageCode(context)
    val localeCountry = getCountryCode(context)
    val formatter = currencyInLocale2(currency, localeLanguage, localeCountry)
    return formatter.format(amount)
}

/**
 * With isBold true the context is ignored and plain English text is returned, e.g. 125 minutes
 * gives "2 hours 5 minutes"; with isBold false a null context throws at the !! and the short form
 * keeps a zero, e.g. 120 gives "2 hr 0 min".
 */
fun formatDurationText(
    minutes: Long, context: Context? = null, isBold: Boolean = true
): String {
    val hours = minutes / 60
    val remainingMinutes = minutes % 60
    return if (isBold) when (hours) {
        0L -> "$remainingMinutes minutes"
        else -> when (remainingMinutes) {
            0L -> "$hours hours"
            else -> "$hours hours $remainingMinutes minutes"
        }
    }
    else context!!.resources.getString(
        R.string.park_duration_for, when {
            hours <= 0L -> "$remainingMinutes min"
            else -> "$hours hr $remainingMinutes min"
        }
    )
}

fun distanceInFeetOrMiles(distanceMeters: Float): String {
    // 3.281 converts meters to feet. Example: 100 m is 328.1 ft, under 0.1 mile (528 ft), so "328
    // ft" is shown.
    val distanceFeet = distanceMeters * 3.281
    // Whole miles print without a decimal; 0 meters also lands here and prints "0 mi".
    if (distanceFeet.toInt() % 5280 == 0) {
        return "${(distanceFeet / 5280).toInt()} mi"
    }
    val distanceMiles = distanceFeet / 5280
    // Example: 1609 m is about 5279.03 ft, not a multiple of 5280, so 0.9998 miles rounds to "1.0
    // mi".
    val miles = distanceMiles.roundToDecimals(1)
    return when {
        distanceMiles < 0.1 ->
            "${distanceFeet.roundToInt()} ft"
        else ->
            "$miles mi"
    }
}

fun distanceInMetersOrKm(distanceMeters: Float): String {
    // Multiples of 1000 m skip rounding but still print a Float, so 2000 m gives "2.0 km" and 0 m
    // gives "0.0 km".
    if (distanceMeters.toInt() % 1000 == 0) {
        return "${distanceMeters / 1000} km"
    }
    val distanceKilometers = (distanceMeters / 1000).toDouble()
    val km = distanceKilometers.roundToDecimals(1)
    // Example: 50 m is 0.05 km, under 0.1, so "50 m"; 1234 m rounds to "1.2 km".
    return when {
        distanceKilometers < 0.1 ->
            "${distanceMeters.roundToInt()} m"
        else ->
            "$km km"
    }
}

internal fun boldDateTime(
    context: Context, minutes: Long, startTime: OffsetDateTime, timeZone: String
): SpannableString = startTime.plusMinutes(minutes).let {
    formatDateTime(it, context, ZoneId.of(timeZone))
}.let {
    SpannableString(it).also {n -> n.setSpan(
        StyleSpan(Typeface.BOLD),
        0, n.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )}
}

fun boldMatch(source: String, matched: String) = SpannableStringBuilder(source).apply {
    // Only the first case-insensitive match is bolded; a missing match gives start -1, which the
    // start >= 0 check skips.
    if (matched.isNotBlank()) source.indexOf(matched, ignoreCase = true).let { start ->
        val end = start + matched.length
        if (start >= 0 && start < end) setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * A null receiver returns false; otherwise the whole sequence must match Android's email pattern.
 */
fun CharSequence?.isEmailAddress(): Boolean = this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Accepts an optional leading minus and an optional fraction that needs at least one digit, so
 * "1." and ".5" are rejected.
 */
internal fun String.isNumeric() = matches("-?\\d+(\\.\\d+)?".toRegex())
internal fun isAlphanumeric(code: String): Boolean {
    val regex = "^[a-zA-Z0-9]+$".toRegex()
    return code.isNotEmpty() && code.matches(regex)
}

internal fun clickableMatch(source: String, matched: String, callback: () -> Unit): SpannableString = SpannableString(source).apply {
    if (matched.isNotBlank()) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) = callback()

            // Keeps the link color set by the base class but drops the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        source.indexOf(matched, ignoreCase = true).let { start ->
            val end = start + matched.length
            // A missing match gives start -1, which falls outside 0..<end, so no span is added.
            if (start in 0..<end) setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * The multiplier is 10 raised to decimalPlaces, and 0 or negative places leave it at 1.0.
 * kotlin.math.round breaks ties to even, so 0.25 at one place becomes 2.5, which rounds to 2 and
 * gives 0.2.
 */
fun Double.roundToDecimals(decimalPlaces: Int): Double {
    var multiplier = 1.0
    repeat(decimalPlaces) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

/**
 * Example with step 0.25: 3.10 / 0.25 = 12.4, so UP gives 13 × 0.25 = 3.25, DOWN gives 3.0 and
 * NORMAL gives 3.0; any other rounding type returns the amount unchanged.
 */
fun Float.roundToPreferredUnit(context: Context): Float = ResourceConfig(context).run {
    val nearestValue = getMoneyRoundingNearestValue()
    val roundedValue = when (getMoneyRoundingType()) {
        MoneyRoundingType.DOWN -> floor(this@roundToPreferredUnit / nearestValue)
        MoneyRoundingType.UP -> ceil(this@roundToPreferredUnit / nearestValue)
        MoneyRoundingType.NORMAL -> (this@roundToPreferredUnit / nearestValue).roundToInt().toFloat()
        else -> return this@roundToPreferredUnit
    }
    roundedValue * nearestValue
}

fun isOffsetDifferentFromSystem(zoneId: ZoneId, date: OffsetDateTime): Boolean {
    val instant = date.toInstant()
    // Both offsets are taken at the same instant, so daylight-saving differences on that date
    // count.
    return zoneId.rules.getOffset(instant) != ZoneId.systemDefault().rules.getOffset(instant)
}
