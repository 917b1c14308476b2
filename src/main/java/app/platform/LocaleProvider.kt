/*
 * Source of the current locale, which may be null when none is known.
 */
package app.platform

import java.util.Locale

interface LocaleProvider {
    fun currentLocale(): Locale?
}
