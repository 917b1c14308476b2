/*
 * Locale helpers: language values come from the default JVM locale, the current locale from the
 * context's configuration, and setAppLocale updates that configuration in place.
 */
package app.dialog

import android.content.Context
import android.os.Build
import androidx.core.os.ConfigurationCompat
import java.util.Locale

val languageCode: String
    get() = Locale.getDefault().language

/**
 * Gives the underscore form, e.g. "en-US" becomes "en_US".
 */
fun getLanguageTag(): String = Locale.getDefault().toLanguageTag().replace("-", "_")

/**
 * Takes the first configured locale; the !! throws if none is returned.
 */
fun getLocale(context: Context): Locale =
    ConfigurationCompat.getLocales(context.resources.configuration).get(0)!!

/**
 * Mutates the resources' configuration and pushes it back with updateConfiguration. API 24+ uses
 * setLocale; older versions set the locale field.
 */
fun setAppLocale(locale: Locale, context: Context) {
    val configuration = context.resources.configuration
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.setLocale(locale)
    } else {
        configuration.locale = locale
    }
    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
}
