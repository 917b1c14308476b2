package app.dialog

import android.content.Context

/**
 * The language and country of the locale the app's resources use (see [getLocale]).
 */
object LocaleInfo {
    fun language(context: Context): String = getLocale(context).language

    fun country(context: Context): String = getLocale(context).country
}
