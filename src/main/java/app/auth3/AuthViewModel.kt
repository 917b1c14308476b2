/*
 * Drives an authentication form: text passed to submitInput is stored in inputText and checked by
 * AuthClient.LocalCredentialValidator. authenticate, createAccount and resetPin then send that
 * text, with the caller's method, value and phone, to AuthClient. Each of them posts loading true
 * first. On success it posts loading false and sets finished; on failure it posts loading false
 * and the error to errorEvent. step starts at ConfirmRegister.
 */
package app.auth3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.CredentialException
import io.reactivex.disposables.Disposable

class AuthViewModel(private var minLength: Int, private val authClient: AuthClient) : ViewModel() {
    val finished: MutableLiveData<Boolean> = MutableLiveData()

    var errorEvent: MutableLiveData<java.lang.Exception?> = MutableLiveData()
        private set

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val step: MutableLiveData<AuthStep> = MutableLiveData(AuthStep.ConfirmRegister)

    var inputText: MutableLiveData<String> = MutableLiveData()
        private set

    var inputValid: MutableLiveData<Boolean> = MutableLiveData()
        private set

    private var createDisposable: Disposable? = null
    private var resetDisposable: Disposable? = null
    private var authDisposable: Disposable? = null
    /**
     * Passed to the validator with the input; it stays null until setPreviousValue is called.
     */
    private var previousValue: String? = null


    enum class AuthStep {
        Enter,
        Reset,
        Create,
        ConfirmRegister,
        ConfirmReset
    }

    fun setPreviousValue(value: String?) {
        previousValue = value
    }

    fun resetPin(method: AuthService.Method, value: String, phone: String?) {
        loading.postValue(true)
        // Requires submitInput to have set inputText first, because the !! throws otherwise.
        resetDisposable = authClient.resetPin(method, value, inputText.value!!, phone)
                .doFinally { resetDisposable?.dispose() }
                .subscribe({
                    loading.postValue(false)
                    finished.value = true
                }) { throwable ->
                    loading.postValue(false)
                    postError(throwable as Exception)
                }
    }

    fun submitInput(inputValue: String) {
        // Clearing the old error first means new input hides any message left from a failed
        // attempt.
        resetError()
        inputText.setValue(inputValue)
        inputValid.value = validateInput()
    }

    /**
     * Returns true when the validator throws nothing. A CredentialException becomes false, and it
     * is posted to errorEvent only if showError is set. submitInput calls this without showError,
     * so typing never shows validation errors. Null input is checked as an empty string.
     */
    fun validateInput(showError: Boolean = false): Boolean {
        return try {
            AuthClient.LocalCredentialValidator.validate(inputText.value
                    ?: "", previousValue, minLength)
            true
        } catch (e: CredentialException) {
            if (showError) postError(e)
            false
        }
    }

    fun authenticate(method: AuthService.Method, value: String, phone: String?) {
        loading.postValue(true)
        authDisposable = authClient.authenticate(method, value, inputText.value!!, phone)
                .doFinally { authDisposable?.dispose() }
                .subscribe( {
                    loading.postValue(false)
                    finished.value = true
                }) { throwable ->
                    loading.postValue(false)
                    // The safe cast posts null, which clears the error, when the throwable is not
                    // an Exception.
                    postError(throwable as? Exception)
                }
    }

    private fun resetError() {
        postError(null)
    }

    private fun postError(error: Exception?) {
        // postValue hands the value to the main thread, so this can be called from the Rx
        // callbacks. A null clears the shown error.
        errorEvent.postValue(error)
    }

    fun createAccount(method: AuthService.Method, value: String, phone: String?) {
        loading.postValue(true)
        createDisposable = authClient.createUser(method, value, inputText.value!!, phone).doFinally { createDisposable?.dispose() }.subscribe({
            loading.postValue(false)
            finished.value = true
        }) { throwable ->
            loading.postValue(false)
            postError(throwable as Exception)
        }
    }
}
