/*
 * Reports the locale of the active keyboard subtype. It returns null when the input method service
 * or subtype is missing, or when both locale fields are empty.
 */
package app.platform

import android.app.Application
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import java.util.Locale

class InputMethodLocaleProvider(
    private val app: Application
) : LocaleProvider {
    /**
     * With as?, a missing service yields null instead of throwing.
     */
    override fun currentLocale(): Locale? =
        (app.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.currentInputMethodSubtype?.let { subtype ->
                // Prefer the language tag (API 24+), fall back to the legacy locale string
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // An empty tag falls through to the legacy string, which is passed whole to
                    // the one-argument Locale constructor.
                    subtype.languageTag.takeIf { it.isNotEmpty() }
                        ?.let(Locale::forLanguageTag)
                } else null)
                    ?: subtype.locale.takeIf { it.isNotEmpty() }?.let(::Locale)
            }
}
