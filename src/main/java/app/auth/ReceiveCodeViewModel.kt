/*
 * Backs the receive-code screen: requestPhoneLogin asks AuthClient for a phone token and maps each
 * emitted Resource to a Boolean. Along the way it posts loading state and a SERVER error to
 * LiveData that the fragment observes. The mapping runs only while the returned LiveData has an
 * observer.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import crashreport.CrashlyticsReporter
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService

class ReceiveCodeViewModel(
    private val authClient: AuthClient,
    private val crashlyticsCrashReporter: CrashlyticsReporter,
) : ViewModel() {

    enum class ReceiveCodeError {
        SERVER
    }

    private val isLoading = MutableLiveData<Boolean>().apply { postValue(false) }

    private val error = MutableLiveData<ReceiveCodeError>()

    fun getError() = error

    fun getLoading() = isLoading

    /**
     * Returns true only on SUCCESS. LOADING, a null resource or any other status gives false, and
     * ERROR gives false, or null if the resource has no error object. isLoading is set true only
     * on LOADING.
     */
    private fun mapStatus(resource: Resource<*>?): Boolean? {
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
                    // every error code is reported as a server error
                    when (code) {
                        else -> error.postValue(ReceiveCodeError.SERVER)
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

    private fun logMessage(message: String) {
        crashlyticsCrashReporter.setUserId(message)
    }

    fun clearError() {
        error.postValue(null)
    }

    /**
     * Clears the previous error, sets the crash reporter's user id to the phone, and sends the
     * phone with a "+" prefix.
     */
    fun requestPhoneLogin(phone: String): LiveData<Boolean?> {
        clearError()
        logMessage(phone)
        return authClient
            .requestInitialToken(AuthService.Method.PHONE, "+$phone")
            .map { mapStatus(it) }
    }
}
