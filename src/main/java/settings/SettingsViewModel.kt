package settings

import androidx.lifecycle.ViewModel
import io.parking.core.data.usersettings.UserSettingsRepository

/**
 * Exposes the repository's selected language, giving an empty string when none is stored.
 */
class SettingsViewModel(private val repository: UserSettingsRepository) : ViewModel() {

    val selectedLanguage: String
        get() = repository.selectedLanguage ?: ""

}
