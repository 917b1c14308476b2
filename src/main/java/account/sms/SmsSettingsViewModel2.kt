/*
 * Combines a loaded user and the zone of a chosen session into one observable SMS settings state
 * for a view. The user load is observed from construction, but the session is only fetched once
 * setSessionId feeds sessionId, which switchMaps to sessionRepository.get. Each successful
 * emission caches the user or zone and calls publishState, which posts only once both are cached.
 * An error from either source replaces the state with SmsLoaderNetworkError. The user's phone
 * string is parsed into a country ISO and a display number for the view.
 */
package account.sms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.binding.PhoneNumberFormatter
import com.google.i18n.phonenumbers.NumberParseException
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.user.SmsPreferences
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.userType
import io.parking.core.data.user.isEnabled
import io.parking.core.data.user.isNeverSet
import io.parking.core.data.zone.Zone

class SmsSettingsViewModel2(
        private val sessionRepository: SessionRepository,
        private val phoneUtil: PhoneNumberFormatter,
        userRepository: UserRepository) {
    private val userResource = userRepository.load()
    private val sessionId = MutableLiveData<Long>()
    /**
     * Each new session id swaps in a fresh repository LiveData, so emissions for an earlier id no
     * longer reach state.
     */
    private val sessionResource = Transformations.switchMap<Long, Resource<Session>>(sessionId) { sessionRepository.get(it) }
    /**
     * MediatorLiveData observes its sources only while it has an active observer, so nothing is
     * loaded into state until getState is observed.
     */
    private val state = MediatorLiveData<UiState>()
    /**
     * These caches keep the last successful values even after an error, so a later success from
     * the other source republishes settings over the error state.
     */
    private var user: User? = null
    private var zone: Zone? = null

    init {
        observeSources()
    }

    private fun observeSources() {
        state.addSource(userResource) { user ->
            if (user.status == Status.ERROR)
                // LOADING emissions fall through both branches and leave the current state
                // untouched.
                postEmptyState()
            else if (user.status == Status.SUCCESS && user.data != null) {
                this.user = user.data
                publishState()
            }
        }
        state.addSource(sessionResource) { resource ->
            when {
                resource.status == Status.ERROR -> postEmptyState()
                resource.status == Status.SUCCESS && resource.data != null -> {
                    zone = resource.data.zone
                    publishState()
                }
            }
        }
    }

    /**
     * Computes whether an SMS type should be enabled or not.
     * @param defaultSetting The zone's default for this SMS type
     * (eg. zone.sms_receipts_enabled_by_default).
     * @param userSetting The user's preference for this SMS type
     * (eg. user.receipt_prefs).
     * @return True if SMS is enabled, false otherwise.
     */
    private fun resolveSmsEnabled(defaultSetting: Boolean, userSetting: SmsPreferences): Boolean {
        // For example, if the zone defaults receipts to on and the user never chose, receipts
        // resolve to on. An explicit user choice always wins.
        return if (userSetting.isNeverSet) {
            defaultSetting // the user never set this preference, so the zone default applies
        } else {
            // the user has set this preference, so use it
            userSetting.isEnabled
        }
    }

    private fun parsePhoneNumber(phoneNumberStr: String?): PhoneNumberIso {
        if (phoneNumberStr != null) {
            try {
                // "US" is passed as the region argument used when parsing the stored string.
                val number = phoneUtil.parseNumber(phoneNumberStr, "US")
                val countryCode = number.countryCode
                val regionCode = phoneUtil.getRegionCode(countryCode)
                val nationalNumber = phoneUtil.formatForDisplay(number, regionCode)
                val phoneNumberWithCode = phoneUtil.formatE164(number)
                return PhoneNumberIso(regionCode, nationalNumber, phoneNumberWithCode)
            } catch (ignored: NumberParseException) {
            }

        }
        // A null phone or a parse failure both yield empty strings, so the view gets blank country
        // and number rather than an error state.
        return PhoneNumberIso()
    }

    private fun postEmptyState() {
        state.value = SmsLoaderNetworkError()
    }

    private fun publishState() {
        val user = this.user
        val zone = this.zone

        // Nothing is posted until both the user and the zone have loaded successfully.
        if (user != null && zone != null) {
            val userMetadata = user.userSettings
            val zoneSettings = zone.settings
            val phoneNumber = parsePhoneNumber(user.phone)
            val type = user.userType
            var receiptSmsEnabled: Boolean
            var reminderSmsEnabled: Boolean
            // Compute current states: should respect user-overrides
            // If the zone allows SMS and either pref was never set, unset prefs fall back to the zone defaults
            if (zoneSettings.smsEnabled &&
                    (userMetadata.smsReminderPrefs.isNeverSet || userMetadata.smsReceiptPrefs.isNeverSet)) {
                receiptSmsEnabled =
                        resolveSmsEnabled(zoneSettings.smsReceiptsEnabledByDefault, userMetadata.smsReceiptPrefs)
                reminderSmsEnabled =
                        resolveSmsEnabled(zoneSettings.smsRemindersEnabledByDefault, userMetadata.smsReminderPrefs)
            } else {
                receiptSmsEnabled = userMetadata.smsReceiptPrefs.isEnabled
                reminderSmsEnabled = userMetadata.smsReminderPrefs.isEnabled
            }
            // The E.164 form is computed by parsePhoneNumber but not passed on to SmsSettings.
            postState(
                    SmsSettings(type, receiptSmsEnabled, reminderSmsEnabled,
                            phoneNumber.countryIso, phoneNumber.nationalNumber)
            )
        }
    }

    private fun postState(smsSettings: SmsSettings) {
        // Assigning value dispatches synchronously, so this must run on the main thread, as the
        // LiveData source callbacks do.
        this.state.value = smsSettings
    }

    /**
     * SMS settings state for the view
     */
    fun getState(): LiveData<UiState> = state

    /**
     * Set the sessionId whose zone settings are loaded
     */
    fun setSessionId(activeSessionId: Long) {
        // Every call re-runs the switchMap, so sessionRepository.get is requested again even for
        // the same id.
        this.sessionId.value = activeSessionId
    }

    /**
     * The empty-string defaults form the fallback returned when no number can be parsed.
     */
    private data class PhoneNumberIso(val countryIso: String = "",
                                      val nationalNumber: String = "",
                                      val phoneNumberWithCode: String = "")
}
