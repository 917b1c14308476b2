/*
 * Declares the settings a caller can read and write: language, contact details, last used card,
 * and flags keyed by a Long id.
 */
package io.parking.core.data.usersettings

interface UserSettingsProvider {

    fun getSelectedLanguage(): String?

    fun setSelectedLanguage(value: String)

    fun getOnboardingFlowCompleted(key: Long): Boolean

    fun setOnboardingFlowCompleted(key: Long, completed: Boolean)

    fun getTermsUpdated(key: Long): Boolean

    fun getLastUsedCard(): Long?

    fun setLastUsedCard(value: Long?)

    fun setTermsUpdated(key: Long, updated: Boolean)

    fun getUserEmail(): String?

    fun setUserEmail(email: String)

    fun getUserPhone(): String?

    fun setUserPhone(phone: String)

    fun getUserIso(): String?

    fun setUserIso(iso: String)

    /**
     * When shown is omitted, it defaults to false for both this getter and the setter below.
     */
    fun getLorlaVoHintShown(key: Long, shown: Boolean? = false): Boolean

    fun setLorlaVoHintShown(key: Long, shown: Boolean? = false)
}
