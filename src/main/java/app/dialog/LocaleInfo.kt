/*
 * Reads the country and language of the context's first locale and looks up a flag drawable by
 * country code.
 */
package app.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import park.princeton.R
import java.util.Locale

fun getCountryCode(context: Context): String {
    return getLocale(context).country
}

fun getLanguageCode(context: Context): String {
    return getLocale(context).language
}

fun getFlagDrawable(context: Context, countryCode: String?): Drawable? {
    // "US" becomes "flag_us"; a null code yields the name "flag_null".
    val resourceName = "flag_" + countryCode?.lowercase(Locale.getDefault())
    val resources = context.resources
    val resourceId =
        resources.getIdentifier(resourceName, "drawable", context.packageName)

    // getIdentifier returns 0 when no drawable has that name, and flag_unknown is used instead.
    return if (resourceId == 0) {
        ContextCompat.getDrawable(context, R.drawable.flag_unknown)
    } else {
        ContextCompat.getDrawable(context, resourceId)
    }
}
