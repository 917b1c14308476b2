package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.AppModule
import app.binding.PreferencesStore
import app.dialog.setAppLocale
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.util.Locale

/**
 * The app's activities: each names its screen, and each shows its texts in the language the user
 * chose in the app (the selected language kept in the app's preferences), else the device's.
 * An activity the app's injector knows gets its fields before anything else runs.
 */
abstract class LocalizedActivity : AppCompatActivity() {

  abstract val screenName: String

  override fun onCreate(savedInstanceState: Bundle?) {
    // Without an injecting application the casts give null and nothing is injected.
    @Suppress("UNCHECKED_CAST")
    ((application as? HasAndroidInjector)?.androidInjector() as? DispatchingAndroidInjector<Any>)?.maybeInject(this)
    val module = AppModule()
    val language = PreferencesStore(module.providePreferences(this, module.getPreferencesName())).selectedLanguage
    // An empty preference leaves the device's locale in place.
    if (language.isNotEmpty()) {
      // "es_MX" gives Locale("es", "MX") and "fr" gives Locale("fr"); parts past the second are
      // dropped.
      val parts = language.split("_")
      setAppLocale(if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(language), this)
    }
    super.onCreate(savedInstanceState)
  }
}
