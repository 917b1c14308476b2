package ui.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.usersettings.UserSettingsRepository

class LanguageViewModel(
    private val userSettings: UserSettingsRepository,
    appRepo:AppSettingsRepository
) : ViewModel() {
    /**
     * The settings stream is taken once, at construction, and shared by every reader of languages.
     */
    private val languageData = appRepo.observeSettings()


    val languages: LiveData<Resource<AppSettings>>  get() = languageData

    /**
     * A null value from the repository reads as an empty string, which callers treat as no
     * selection.
     */
    var selectedLanguage: String
        get() = userSettings.selectedLanguage ?: ""
        set(value) = userSettings.setSelectedLanguage(value)
}
