/*
 * Turns new SMS settings into user updates for UserRepository and reports each request's progress
 * as ViewCommand values. submitUpdate builds a UserService.UserUpdates and sets it on
 * userUpdatesLiveData. switchMap then calls requestUpdate for each new value and follows the
 * LiveData it returns, and the MediatorLiveData maps each Resource status to a command. A
 * validation failure posts its command directly, with no request. The mediator only listens to its
 * sources while it has an active observer, so no update is requested until getCommands is
 * observed.
 */
package account.sms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.user.SmsPreferences
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.user.UserSettings
import io.parking.core.data.user.UserType

class SmsSettingsUpdater(private val userRepository: UserRepository) {

    private val userUpdatesLiveData = MutableLiveData<UserService.UserUpdates>()
    /**
     * Each new value replaces the followed source, so results from an earlier request stop
     * arriving once a later update is published.
     */
    private val updateResult = Transformations.switchMap(userUpdatesLiveData, this::requestUpdate)
    private val commands = MediatorLiveData<ViewCommand>()

    init {
        observeUpdates()
    }

    private fun observeUpdates() {
        commands.addSource(updateResult) { resource: Resource<UserService.UserUpdates> ->
            when (resource.status) {
                Status.LOADING -> postLoading()
                Status.SUCCESS -> postSuccess()
                // Every error produces UpdateError, so a consumer showing UpdateLoading always gets
                // a closing command.
                Status.ERROR -> postError()
            }
        }
    }

    private fun postError() {
        commands.value = UpdateError()
    }

    private fun postLoading() {
        commands.value = UpdateLoading()
    }

    private fun postFailure() {
        commands.value = UpdateErrorPhoneNoRequired()
    }

    private fun postSuccess() {
        commands.value = UpdateSuccess()
    }

    private fun requestUpdate(userUpdates: UserService.UserUpdates): LiveData<Resource<UserService.UserUpdates>> =
        userRepository.update(userUpdates)

    private fun buildUpdatesWithoutIso(newSettings: SmsNewSettings): UserService.UserUpdates {
        val userSettings =
            UserSettings(
                SmsPreferences.parse(newSettings.smsReceiptsEnabled),
                SmsPreferences.parse(newSettings.smsRemindersEnabled)
            )
        return UserService.UserUpdates(userSettings = userSettings)
    }

    /**
     * Any type other than EMAIL, including null, takes the phone path, which builds the update
     * from the two switch settings alone.
     */
    fun submitUpdate(userType: UserType?, newSettings: SmsNewSettings) {
        if (userType == UserType.EMAIL) {
            submitEmailUpdate(newSettings)
        } else {
            submitPhoneUpdate(newSettings)
        }
    }

    private fun submitPhoneUpdate(newSettings: SmsNewSettings) {
        publishUpdates(buildUpdatesWithoutIso(newSettings))
    }

    private fun submitEmailUpdate(newSettings: SmsNewSettings) {
        // For example, an email user with no number and receipts on gets
        // UpdateErrorPhoneNoRequired and no request is made. With no number and both switches off,
        // the update goes out with an empty phone.
        if (newSettings.mobileNumberWithCode.isEmpty() && (newSettings.smsReceiptsEnabled || newSettings.smsRemindersEnabled)) {
            postFailure()
        } else {
            val updates = buildUpdatesWithIso(newSettings)
            publishUpdates(updates)
        }
    }

    private fun publishUpdates(value: UserService.UserUpdates) {
        // setValue must be called on the main thread.
        userUpdatesLiveData.value = value
    }

    private fun buildUpdatesWithIso(newSettings: SmsNewSettings): UserService.UserUpdates {
        val userSettings =
            UserSettings(
                SmsPreferences.parse(newSettings.smsReceiptsEnabled),
                SmsPreferences.parse(newSettings.smsRemindersEnabled)
            )
        // With no full number, an empty mobile number is sent. A non-empty full number is sent
        // with its country code.
        val mobileNumber =
            if (newSettings.mobileNumberWithCode.isEmpty()) "" else newSettings.mobileNumberWithCode


        return UserService.UserUpdates(
            phone = mobileNumber,
            userSettings = userSettings
        )
    }

    fun getCommands(): LiveData<ViewCommand> = commands
}
