/*
 * Holds the state of a one-time-code credential step. setCredentialSource must run first: it fixes
 * the method, the country and the credential string that requestCode and confirmCode send to
 * AuthClient. Typed code arrives through onInputChanged into inputValue. validateInput then checks
 * it against a length chosen from minLength and maxLength. Requests return mapped LiveData whose
 * mapping also posts loading and, for confirmation, credentialError, so those side effects happen
 * only while the returned LiveData is observed.
 */
package app.auth2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.map
import androidx.lifecycle.ViewModel
import app.auth2.CredentialViewModel.ConfirmationResult.ConfirmationType
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService.Method
import io.parking.core.data.auth.CredentialException
import io.parking.core.data.auth.UnknownErrorException
import io.parking.core.data.auth.WrongCredentialException

class CredentialViewModel(
  private val maxLength: Int,
  private val minLength: Int,
  private val authClient: AuthClient
): ViewModel() {

  var countryIso: String? = null
    private set

  val loading = MutableLiveData<Boolean>().apply {
    postValue(false)
  }

  var method = Method.PHONE
    private set

  val credentialError = MutableLiveData<CredentialException>()

  var credentialInput = ""
    private set

  private val inputValue = MutableLiveData<String>()

  val valid = MutableLiveData<Boolean>()

  fun setCredentialSource(authMethod: Method, source: String, countryIso: String?) {
    this.method = authMethod
    this.countryIso = countryIso
    updateCredential(source)
  }

  /**
   * Clears any error, stores the code and re-validates only when the code reaches exactly
   * maxLength. For shorter or longer input, valid keeps its old value, and no error is posted
   * here.
   */
  fun onInputChanged(inputValue: String) {
    clearError()
    this.inputValue.value = inputValue
    if (inputValue.length == maxLength) {
      valid.value = validateInput(false)
    }
  }

  fun requestVoiceCode(): LiveData<Status> =
    requestCode(Method.VOICE)

  /**
   * Unlike requestVoiceCode, this clears the error first and resends with the method set by
   * setCredentialSource.
   */
  fun resendCode(): LiveData<Status> {
    clearError()
    return requestCode(method)
  }

  /**
   * Validation with postErrors true posts a failure to credentialError. An invalid code returns an
   * AbsentLiveData and makes no AuthClient call.
   */
  fun confirm(): LiveData<ConfirmationResult?> =
    if (validateInput(true)) confirmCode()
    else AbsentLiveData.create()

  private fun clearError() {
    postError(null)
  }

  private fun requestCode(method: Method): LiveData<Status> =
    map(authClient.requestCode(method, credentialInput)) {
      loading.postValue(it.status == Status.LOADING)
      it.status
    }

  private fun confirmCode(): LiveData<ConfirmationResult?> =
    map(authClient.confirm(method, credentialInput, inputValue.value!!)) {
      when (it.status) {
        Status.SUCCESS -> {
          loading.postValue(false)
          val result = it.data
          // userExists false or missing, or no data at all, counts as NEW.
          val data = if (result?.userExists != true) ConfirmationType.NEW else ConfirmationType.EXISTING
          ConfirmationResult(data, result?.token)
        }
        Status.ERROR -> {
          loading.postValue(false)
          // A null error code is not in the range, so it falls through to UnknownErrorException.
          if (it.error?.code in 400..404)
            postError(WrongCredentialException(it.message))
          else
            postError(UnknownErrorException(it.message))
          ConfirmationResult(ConfirmationType.ERROR)
        }
        Status.LOADING -> {
          loading.postValue(true)
          null
        }
      }
    }

  private fun postError(e: CredentialException?) {
    credentialError.postValue(e)
  }

  // Phone numbers get a leading "+" once a country code is known
  private fun updateCredential(s: String) {
    // A "+" is added only for PHONE with a country code; every other case keeps the source as given.
    credentialInput = if (method == Method.PHONE && countryIso != null) "+$s" else s
  }

  /**
   * The digit count depends on the current length: with minLength 4 and maxLength 6, five typed
   * characters are checked against 6 digits and three against 4. Any CredentialException from the
   * validator means invalid.
   */
  private fun validateInput(postErrors: Boolean): Boolean =
    try {
      val length = inputValue.value?.length ?: 0
      val maskedLength = if (length > minLength) maxLength else minLength
      AuthClient.LocalCredentialValidator.validate(inputValue.value ?: "", digits = maskedLength)
      true
    } catch (e: CredentialException) {
      if (postErrors) postError(e)
      false
    }

  class ConfirmationResult(val type: ConfirmationType, val token: String? = null) {
    enum class ConfirmationType {
      NEW,
      EXISTING,
      ERROR
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ConfirmationResult) return false
      if (type != other.type) return false
      if (token != other.token) return false
      return true
    }

    override fun hashCode(): Int {
      var result = type.hashCode()
      result = 31 * result + (token?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ConfirmationResult(type=$type, token=$token)"
    }
  }
}
