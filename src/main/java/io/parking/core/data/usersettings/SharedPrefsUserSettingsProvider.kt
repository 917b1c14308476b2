package io.parking.core.data.usersettings

import app.binding.PreferencesStore

/**
 * Adapts PreferencesStore to UserSettingsProvider; every call delegates, adding no caching or
 * validation.
 */
internal class SharedPrefsUserSettingsProvider(private val sharedPrefs: PreferencesStore) : UserSettingsProvider {

    override fun getSelectedLanguage(): String? = sharedPrefs.getSelectedLanguage()

    override fun setSelectedLanguage(value: String) {
        sharedPrefs.setSelectedLanguage(value)
    }

    override fun getOnboardingFlowCompleted(key: Long): Boolean {
        return sharedPrefs.isOnboardingFlowCompleted(key)
    }

    /**
     * The store's setter takes the key as a String, so the Long is converted here while the getter
     * passes it as a Long.
     */
    override fun setOnboardingFlowCompleted(key: Long, completed: Boolean) {
        sharedPrefs.setOnboardingFlowCompleted(key.toString(), completed)
    }

    override fun getTermsUpdated(key: Long): Boolean {
        return sharedPrefs.isTermsUpdated(key)
    }

    override fun getLastUsedCard(): Long? {
        return sharedPrefs.getLastUsedCard()
    }

    override fun setLastUsedCard(value: Long?) = sharedPrefs.setLastUsedCard(value)

    /**
     * Like the onboarding flag, the key is passed to the store as its decimal string.
     */
    override fun setTermsUpdated(key: Long, updated: Boolean) {
        sharedPrefs.setTermsUpdated(key.toString(), updated)
    }

    override fun getUserEmail(): String? = sharedPrefs.getUserEmail()

    override fun setUserEmail(email: String) {
        sharedPrefs.setUserEmail(email)
    }

    override fun getUserPhone(): String? = sharedPrefs.getUserPhone()

    override fun setUserPhone(phone: String) {
        sharedPrefs.setUserPhone(phone)
    }

    override fun getUserIso(): String? = sharedPrefs.getUserIso()

    override fun setUserIso(iso: String) {
        sharedPrefs.setUserIso(iso)
    }

    /**
     * The shown argument is forwarded unchanged to the store along with the key.
     */
    override fun getLorlaVoHintShown(key: Long, shown: Boolean?): Boolean {
        return sharedPrefs.isLorlaVoHintShown(key, shown)
    }

    override fun setLorlaVoHintShown(key: Long, shown: Boolean?) {
        sharedPrefs.setLorlaVoHintShown(key, shown)
    }
}
