/*
 * Drives the phone login screen: requestPhoneLogin sends the number to AuthClient and maps each
 * emitted Resource to a Boolean, while posting loading and error state to LiveData that the view
 * observes separately. Reading the phone moves any legacy value from EncryptedPrefs into
 * UserSettingsProvider, and the country ISO and login type come from ResourceConfig.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.config.LoginType
import app.config.ResourceConfig
import crashreport.CrashlyticsReporter
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.usersettings.UserSettingsProvider
import app.crypto.EncryptedPrefs

class PhoneLoginViewModel(
    private val authClient: AuthClient,
    private val legacyUserSettings: EncryptedPrefs,
    private val userSettings: UserSettingsProvider,
    private val operatorLoginPreferenceUtil: ResourceConfig,
    private val crashlyticsCrashReporter: CrashlyticsReporter,

) : ViewModel() {

    /**
     * INPUT is posted for error codes 400 and 404, and SERVER for every other code.
     */
    enum class LoginError {
        INPUT,
        SERVER
    }

    private val isLoading = MutableLiveData<Boolean>().apply { postValue(false) }

    private val error = MutableLiveData<LoginError>()

    private val phoneNumber = MutableLiveData<String>()

    private fun getStoredPhone() =
        legacyUserSettings.getStoredValue("PHONE_NUMBER", "")

    private fun logMessage(message: String) {
        crashlyticsCrashReporter.setUserId(message)
    }

    /**
     * Returns true only on SUCCESS. LOADING, a null resource or any other status gives false, and
     * ERROR gives false, or null when the resource carries no error object. Each branch posts
     * isLoading, and ERROR also posts an error kind: code 404 gives INPUT, while 500 gives SERVER.
     */
    private fun mapResourceToLoading(resource: Resource<*>?): Boolean? {
        val isLoadingExposedValue = when (resource?.status) {
            Status.LOADING -> {
                isLoading.postValue(true)
                false
            }
            Status.SUCCESS -> {
                isLoading.postValue(false)
                true
            }
            Status.ERROR -> {
                isLoading.postValue(false)
                resource.error?.run {
                    when (code) {
                        400,
                        404 -> {
                            error.postValue(LoginError.INPUT)
                        }
                        else -> {
                            error.postValue(LoginError.SERVER)
                        }
                    }
                    false
                }
            }
            else -> {
                isLoading.postValue(false)
                false
            }
        }
        return isLoadingExposedValue
    }

    fun getOperatorPreference() = operatorLoginPreferenceUtil.getCountryIso()

    fun getUserIso() = userSettings.getUserIso().orEmpty()

    /**
     * A non-empty legacy PHONE_NUMBER is copied into userSettings and the legacy entry is
     * overwritten with "", so later calls skip the copy. Returns "" when no phone is stored.
     */
    fun getPhone(): String {
        getStoredPhone().run {
            if (isNotEmpty()) {
                userSettings.setUserPhone(this)
                legacyUserSettings.putStoredValue("PHONE_NUMBER", "")
            }
        }
        return userSettings.getUserPhone().orEmpty()
    }

    fun getError() = error

    fun isLoading() = isLoading

    fun isBothOperators() = operatorLoginPreferenceUtil.getLoginType() == LoginType.BOTH

    fun clearError() {
        error.postValue(null)
    }

    /**
     * The phone is sent with a "+" prefix, so "15550100" becomes "+15550100". The mapping, and
     * with it the loading and error posts, runs only while the returned LiveData is observed.
     */
    fun requestPhoneLogin(phone: String): LiveData<Boolean?> {
        clearError()
        logMessage(phone)
        return authClient
            .requestInitialToken(AuthService.Method.PHONE, "+$phone")
            .map { resource -> mapResourceToLoading(resource) }
    }

    fun setUserIso(iso: String) {
        userSettings.setUserIso(iso)
    }

    fun setUserPhone(phone: String) {
        userSettings.setUserPhone(phone)
    }
}
