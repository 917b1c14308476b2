/*
 * Sends the email to the auth client to request an initial token and turns the resulting Resource
 * stream into a Boolean, updating loadingLiveData and errorLiveData along the way. The controller
 * observes all three. It also reads and stores the user's email through the settings provider and
 * asks the resource config whether phone login is offered too.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.config.LoginType
import app.config.ResourceConfig
import crashreport.CrashlyticsReporter
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.usersettings.UserSettingsProvider

class GetStartedEmailViewModel(
  private val authClient: AuthClient,
  private val userSettings: UserSettingsProvider,
  private val operatorLoginPreferenceUtil: ResourceConfig,
  private val crashlyticsCrashReporter: CrashlyticsReporter):ViewModel() {
  val loadingLiveData = MutableLiveData<Boolean>()
  val errorLiveData = MutableLiveData<PhoneLoginViewModel.LoginError>()

  fun isBothLoginMethods(): Boolean {
    return operatorLoginPreferenceUtil.getLoginType() == LoginType.BOTH
  }

  fun clearErrorState() {
    errorLiveData.postValue(null)
  }

  fun requestEmailLogin(email: String): LiveData<Boolean?> {
    // Clears the old error and writes the email to the crash reporter log before each request.
    // Every call returns a newly mapped LiveData.
    clearErrorState()
    logEmail(email)
    val result = authClient.requestInitialToken(AuthService.Method.EMAIL, email)
    return Transformations.map(result) { mapAuthResult(it) }
  }
  
  fun setUserEmail(email: String) {
    userSettings.setUserEmail(email)
  }

  private fun logEmail(email: String) {
    crashlyticsCrashReporter.log(email)
  }

  /**
   * For example, ERROR with code 404 posts INPUT and gives false, while 500 posts SERVER. A null
   * resource falls to else.
   */
  private fun mapAuthResult(resource: Resource<*>?): Boolean? {
    return when (resource?.status) {
      Status.LOADING -> {
        loadingLiveData.postValue(true)
        false
      }
      Status.SUCCESS -> {
        loadingLiveData.postValue(false)
        true
      }
      Status.ERROR -> {
        loadingLiveData.postValue(false)
        // No result is emitted when the error carries no details
        resource?.error?.let { error ->
          when (error.code) {
            400, 404 -> errorLiveData.postValue(PhoneLoginViewModel.LoginError.INPUT)
            else -> errorLiveData.postValue(PhoneLoginViewModel.LoginError.SERVER)
          }
          false
        }
      }
      else -> {
        loadingLiveData.postValue(false)
        false
      }
    }
  }

  val userEmail: String?
    get() = userSettings.getUserEmail()

}
