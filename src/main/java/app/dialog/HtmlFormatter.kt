/*
 * Helpers that turn strings into styled text and open links. Below API 24, fromHtmlWithColors
 * applies span colors and underlines itself. It escapes span tags before parsing, then replaces
 * each literal span found by HtmlSpanPattern with its inner text and styles that text.
 * makeBoldText and openUrl stand alone.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.core.text.HtmlCompat
import app.base.PaymentController

/**
 * Only boldText is bolded: for ("Total: ", "5") the bold span covers 0 to 7 and the "5" after it
 * stays plain.
 */
fun makeBoldText(boldText: String, normalText: String): Spannable {
    val sb = SpannableStringBuilder()
    val span = StyleSpan(Typeface.BOLD)
    var start = sb.length
    sb.append(boldText)
    sb.setSpan(span, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    sb.append(normalText)
    return sb
}

/**
 * Only ActivityNotFoundException, thrown when no app can view the URI, is routed to onException;
 * other errors propagate.
 */
fun openUrl(controller: PaymentController, url: String, onException: () -> Unit) {
    try {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        controller.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        onException()
    }
}

fun fromHtmlWithColors(s: String): Spanned {
    var compatSource = s

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 the framework parser handles the markup, so no manual styling is done.
        return HtmlCompat.fromHtml(compatSource, HtmlCompat.FROM_HTML_MODE_COMPACT)
    } else {
        // escape span tags so they stay as text in fromHtml and are styled by hand below
        compatSource = compatSource.replace("<span ", "&lt;span ", true)
        compatSource = compatSource.replace("</span>", "&lt;/span&gt;", true)

        val spanned = HtmlCompat.fromHtml(compatSource, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val txtvwFormattedString: SpannableStringBuilder = SpannableStringBuilder(spanned)
        val matcher = HtmlSpanPattern.spanPattern.matcher(txtvwFormattedString)

        while (matcher.find()) {
            // Computed before the replacement: once the whole tag run is swapped for its inner
            // text, the styled range ends at the match start plus the inner text length.
            val end = matcher.start(0) + matcher.group(2).length
            txtvwFormattedString.replace(
                matcher.start(0),
                matcher.end(0),
                matcher.group(2)
            ).setSpan(
                ForegroundColorSpan(0xFF shl 24 or Integer.parseInt(matcher.group(1), 16)),
                matcher.start(0),
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if ("text-decoration:\\s*underline".toRegex().containsMatchIn(matcher.toString())) {
                txtvwFormattedString.setSpan(
                    android.text.style.UnderlineSpan(),
                    matcher.start(0),
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // The builder text has changed, so the matcher is reset to it and limited to the text
            // after the span just styled.
            matcher.reset(txtvwFormattedString)
            matcher.region(end, txtvwFormattedString.length)
            if (matcher.hitEnd()) {
                break
            }
        }
        return txtvwFormattedString
    }
}
