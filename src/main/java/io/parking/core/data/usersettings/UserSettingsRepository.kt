/*
 * Exposes only the selected language, reading and writing it through the injected
 * UserSettingsProvider on each access.
 */
package io.parking.core.data.usersettings

class UserSettingsRepository(private val settingsProvider: UserSettingsProvider) {

    val selectedLanguage: String?
        get() = settingsProvider.getSelectedLanguage()

    fun setSelectedLanguage(value: String) = settingsProvider.setSelectedLanguage(value)

}
