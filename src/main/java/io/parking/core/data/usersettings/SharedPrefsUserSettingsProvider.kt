/*
 * Implements UserSettingsProvider by passing each get and set straight to one PreferencesStore,
 * with no caching or logic of its own. Language, email, phone, ISO, last used card and the per-key
 * onboarding, terms and LorlaVo hint flags all live in that store.
 */
package io.parking.core.data.usersettings

import app.binding.PreferencesStore

internal class SharedPrefsUserSettingsProvider(private val sharedPrefs: PreferencesStore) : UserSettingsProvider {

    override fun getSelectedLanguage(): String? = sharedPrefs.selectedLanguage

    override fun setSelectedLanguage(value: String) {
        sharedPrefs.selectedLanguage = value
    }

    override fun getOnboardingFlowCompleted(key: Long): Boolean {
        return sharedPrefs.isFlowCompleted(key)
    }

    override fun setOnboardingFlowCompleted(key: Long, completed: Boolean) {
        // The key goes to the store as its string form here, while the matching getter passes the
        // Long itself.
        sharedPrefs.setFlowCompleted(key.toString(), completed)
    }

    override fun getTermsUpdated(key: Long): Boolean {
        return sharedPrefs.isTermsUpdated(key)
    }

    override fun getLastUsedCard(): Long? {
        return sharedPrefs.lastUsedCard
    }

    /**
     * A null value is forwarded to the store unchanged.
     */
    override fun setLastUsedCard(value: Long?) { sharedPrefs.lastUsedCard = value }

    override fun setTermsUpdated(key: Long, updated: Boolean) {
        sharedPrefs.setTermsUpdated(key.toString(), updated)
    }

    override fun getUserEmail(): String? = sharedPrefs.email

    override fun setUserEmail(email: String) {
        sharedPrefs.email = email
    }

    override fun getUserPhone(): String? = sharedPrefs.phone

    override fun setUserPhone(phone: String) {
        sharedPrefs.phone = phone
    }

    override fun getUserIso(): String? = sharedPrefs.iso

    override fun setUserIso(iso: String) {
        sharedPrefs.iso = iso
    }

    /**
     * The key and the optional shown flag both go to the store, which decides how shown affects
     * the returned Boolean.
     */
    override fun getLorlaVoHintShown(key: Long, shown: Boolean?): Boolean {
        return sharedPrefs.isLorlaVoShown(key, shown)
    }

    override fun setLorlaVoHintShown(key: Long, shown: Boolean?) {
        sharedPrefs.setLorlaVoShown(key, shown)
    }
}
