/*
 * Backs the login screen. It exposes login state and the user id as LiveData, forwards logout to
 * the auth client, and chooses which login method to offer. Choosing the method first moves any
 * email or phone still held in the encrypted legacy preferences into the user-settings provider.
 * It then applies the operator's configured LoginType.
 */
package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModel
import app.config.LoginType
import app.config.ResourceConfig
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.user.UserRepository
import io.parking.core.data.usersettings.UserSettingsProvider
import app.crypto.EncryptedPrefs
import text.TextUtils2

class LoginViewModel(
    private val authClient: AuthClient,
    private val legacyUserSettings: EncryptedPrefs,
    private val userSettings: UserSettingsProvider,
    private val userRepository: UserRepository,
    private val operatorLoginPreferenceUtil: ResourceConfig
) : ViewModel() {

    /**
     * Wraps the auth client's reactive-streams Publisher so observers receive login-state changes
     * as LiveData.
     */
    fun getIsLoggedInLiveData(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(authClient.isLoggedIn())

    fun userId(): LiveData<Long> = userRepository.userIdLiveData

    /**
     * Both resolve calls run before the when, so the legacy migration happens even for PHONE or
     * EMAIL. Example: BOTH with an empty phone and a stored email gives EMAIL; if both are empty,
     * PHONE is the fallback.
     */
    fun getLoginMethod(): LoginType {
        val loginType = operatorLoginPreferenceUtil.getLoginType()
        val email = resolveEmail()
        val phone = resolvePhone()
        return when (loginType) {
            LoginType.PHONE -> LoginType.PHONE
            LoginType.EMAIL -> LoginType.EMAIL
            LoginType.BOTH -> {
                if (!TextUtils2.isEmpty(phone)) {
                    LoginType.PHONE
                } else if (!TextUtils2.isEmpty(email)) {
                    LoginType.EMAIL
                } else {
                    LoginType.PHONE
                }
            }
        }
    }

    fun logout() {
        authClient.logout()
    }

    // data migration
    private fun resolveEmail(): String {
        val legacyEmail = readLegacyEmail()
        if (!TextUtils2.isEmpty(legacyEmail)) {
            userSettings.setUserEmail(legacyEmail)
            // Blanking the legacy entry makes later reads empty, so the value is copied only once.
            legacyUserSettings.putStoredValue("EMAIL_ADDRESS", "")
        }
        // A null stored email becomes an empty string, which the callers treat as absent.
        return userSettings.getUserEmail() ?: ""
    }

    private fun resolvePhone(): String {
        val legacyPhone = readLegacyPhone()
        if (!TextUtils2.isEmpty(legacyPhone)) {
            userSettings.setUserPhone(legacyPhone)
            // Same one-time move as for the email: copy to userSettings, then blank the legacy
            // key.
            legacyUserSettings.putStoredValue("PHONE_NUMBER", "")
        }
        return userSettings.getUserPhone() ?: ""
    }

    private fun readLegacyEmail(): String {
        return legacyUserSettings.getStoredValue("EMAIL_ADDRESS", "")
    }

    private fun readLegacyPhone(): String {
        return legacyUserSettings.getStoredValue("PHONE_NUMBER", "")
    }
}
