/*
 * Holds the regex that finds a literal span tag carrying a hex color.
 */
package app.dialog

import java.util.regex.Pattern

object HtmlSpanPattern {

    /**
     * Group 1 is the hex after '#' up to whitespace, ';' or a quote, and group 2 is the inner
     * text. For <span style="color:#1a2b3c">Hi</span> they are "1a2b3c" and "Hi".
     */
    private val SPAN_PATTERN: Pattern = Pattern.compile("<span.*?(?:color)?:\\s*?#([^,]*?)[\\s;\"].*?>(.*?)</span>")

    val spanPattern: Pattern
        get() = SPAN_PATTERN
}
