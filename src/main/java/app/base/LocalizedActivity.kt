package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.AppModule
import app.binding.PreferencesStore
import app.dialog.setAppLocale
import java.util.Locale

/**
 * The app's activities: each names its screen, and each shows its texts in the language the user
 * chose in the app (the selected language kept in the app's preferences), else the device's.
 */
abstract class LocalizedActivity : AppCompatActivity() {

  abstract val screenName: String

  override fun onCreate(savedInstanceState: Bundle?) {
    val module = AppModule()
    val language = PreferencesStore(module.providePreferences(this, module.getPreferencesName())).selectedLanguage
    if (language.isNotEmpty()) {
      setAppLocale(Locale(language), this)
    }
    super.onCreate(savedInstanceState)
  }
}
