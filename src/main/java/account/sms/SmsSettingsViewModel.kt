/*
 * Merges two sources, a settings loader and an update submitter, into one LiveData of view events
 * that the screen observes. Loaded settings are cached and shown either as they are or, if a
 * restored country and phone were supplied, as that restored entry with the loaded user type.
 * Saving passes the form values and the cached user type to the updater. The updater's loading,
 * success and error commands become progress, close and error events. setUserId forwards the id to
 * the loader as its session id.
 */
package account.sms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.config.ResourceConfig

class SmsSettingsViewModel(
    private val smsPreferencesLoader: SmsSettingsViewModel2,
    private val smsPreferencesUpdater: SmsSettingsUpdater,
    private val preferences: ResourceConfig,
) : ViewModel() {

    private var userId: Long = 0L
    /**
     * Single output stream; every handler writes to it through state.value, which LiveData only
     * allows on the main thread.
     */
    private val state =
        MediatorLiveData<ViewEvent>()
    /**
     * Cached from the last SmsSettings the loader emitted; stays null until the first load
     * arrives.
     */
    private var settings: SmsSettings? = null
    /**
     * Only read when settings load, so it must be set before the loader emits for it to replace
     * the loaded phone.
     */
    private var restoredState: SmsRestoredState? = null

    init {
        // Sources are attached here, but MediatorLiveData only pulls from them while getState has
        // an active observer.
        observeSources()
    }

    fun setUserId(id: Long) {
        userId = id
        smsPreferencesLoader.setSessionId(id)
    }

    fun setRestoredState(restored: SmsRestoredState?) {
        restoredState = restored
    }

    fun saveSettings(
        newSettings: SmsNewSettings,
    ) {
        // Without loaded settings there is no user type to send, so the save is silently dropped.
        val current = settings
        if (current != null) {
            smsPreferencesUpdater.submitUpdate(current.userType, newSettings)
        }
    }

    private fun observeSources() {
        observeSettingsLoader()
        observeSettingsUpdater()
    }

    private fun observeSettingsLoader() {
        state.addSource(
            smsPreferencesLoader.getState(),
        ) { model ->
            if (model is SmsLoaderNetworkError) {
                // Load failures produce the same NetworkError event as update failures.
                postNetworkError()
            } else if (model is SmsSettings) {
                settings = model
                handleSettingsLoaded(model)
            }
        }
    }

    private fun handleSettingsLoaded(
        loadingState: SmsSettings,
    ) {
        // Example: restored ("GB", "7700900000") yields a RestoredState with that country and
        // phone and the loaded userType; the loaded phone number and toggles are not shown.
        val restored = restoredState
        if (restored != null) {
            showRestoredPhone(
                RestoredState(
                    userType = loadingState.userType,
                    countryIso = restored.countryIso,
                    phone = restored.phone,
                ),
            )
        } else {
            showSettingsState(
                SmsUiModel(
                    smsReceiptsEnabled = loadingState.userSmsReceiptsEnabled,
                    smsRemindersEnabled = loadingState.userSmsReminderEnabled,
                    userType = loadingState.userType,
                    userIso = loadingState.userIso,
                    mobileNationalNumber = loadingState.phoneNationalNo,
                ),
            )
        }
    }

    private fun observeSettingsUpdater() {
        state.addSource(
            smsPreferencesUpdater.getCommands(),
        ) { uiState ->
            if (uiState is UpdateLoading) {
                //show loading
                showLoading()
            } else if (uiState is UpdateSuccess) {
                // hide loading
                postHideProgress()
                // Both values are set synchronously, so an active observer gets HideProgress and
                // then Close, while an inactive one later sees only Close.
                postClose()
            } else if (uiState is UpdateError) {
                // hide loading
                postHideProgress()
                // show error
                postNetworkError()
            } else if (uiState is UpdateErrorPhoneNoRequired) {
                //show error
                postPhoneNumRequired()
            }
        }
    }

    private fun showSettingsState(
        uiModel: SmsUiModel,
    ) {
        state.value = uiModel
    }

    private fun showLoading() {
        state.value = ShowProgress()
    }

    private fun showRestoredPhone(
        restored: RestoredState,
    ) {
        state.value = restored
    }

    private fun postClose() {
        state.value = Close()
    }

    private fun postHideProgress() {
        state.value = HideProgress()
    }

    private fun postPhoneNumRequired() {
        state.value = PhoneNumRequiredError()
    }

    private fun postNetworkError() {
        state.value = NetworkError()
    }

    /**
     * Reads the country from app config, not the userIso of the loaded settings.
     */
    fun getCountryIso(): String {
        return preferences.getCountryIso()
    }

    fun getState(): LiveData<ViewEvent> {
        return state
    }

}
